/*
 * Concrete bridge that holds the home activity JsBridge.postMessage acts on.
 */
package app.actions;

import com.Jalletia.view.HomeActivity;

public final class HomeJsBridge extends JsBridge {
    public HomeActivity homeActivity;
}
