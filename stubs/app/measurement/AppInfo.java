// Stand-in for the Firebase measurement app-info parcel (library internals merged into first-commit code; no app job runs through it).
package app.measurement;

public class AppInfo {
}
