/*
 * Base for animated sprites: render advances state with update and then draws, so each frame draws
 * the freshly updated position.
 */
package app.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Particle {
    protected abstract void update(float deltaTime);
    protected abstract void draw(Canvas canvas, Paint paint);
    public void render(Canvas canvas, Paint paint, float deltaTime) {
        update(deltaTime);
        draw(canvas, paint);
    }
}
