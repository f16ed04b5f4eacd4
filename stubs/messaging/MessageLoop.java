// Stand-in for the barcode scanner library's DecoderThread (library internals merged into first-commit code; no app job runs through it).
package messaging;

import android.os.Handler;

public class MessageLoop {
    public Object lock;
    public boolean running;
    public Handler handler;
}
