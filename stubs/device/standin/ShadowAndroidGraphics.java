// Stand-in for the device's EGL, whose natives Robolectric cannot run: answers libGDX's question
// whether OpenGL ES 2.0 is there with yes, so that AndroidGraphics builds its GLSurfaceView20.
package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
