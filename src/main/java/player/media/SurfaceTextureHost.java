/*
 * Lets an object store and hand back a SurfaceTexture and accept a MediaListener.
 */
package player.media;

import android.graphics.SurfaceTexture;

public interface SurfaceTextureHost {

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setListener(MediaListener listener);

    SurfaceTexture getSurfaceTexture();

}
