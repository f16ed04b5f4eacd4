/*
 * Hides the gallery presenter, then passes length bytes of the holder's byte array, starting at
 * offset, to GalleryActivity.startUpload under path; source.target must be a GalleryActivity.
 */
package app.callbacks;

import app.measurement.task.DataHolder;
import com.Jalletia.view.GalleryActivity;

import java.util.Arrays;

public final class ChunkWriteTask implements Runnable {
    public final DataHolder source;
    public final int offset;
    /**
     * The copy ends at offset plus length, so offset 10 and length 5 copy bytes 10 through 14.
     */
    public final int length;
    public final String path;

    public ChunkWriteTask(DataHolder source, int offset, int len, String path) {
        this.source = source;
        this.offset = offset;
        this.length = len;
        this.path = path;
    }

    @Override
    public final void run() {
        ((GalleryActivity) source.target).presenter.hide();

        ((GalleryActivity) source.target).startUpload(this.path, Arrays.copyOfRange((byte[]) source.bytes, this.offset, this.length + this.offset));
    }
}
