/*
 * Animates a petal thrown up from the bottom edge. It starts within the middle band of the width
 * and shifts x by -0.6 radius on each update. It rises, then falls back as the growing time term
 * takes over. On leaving bounds it restarts from its starting height with time reset and a new
 * random frame. It spins one degree per update, opposite in sign to the leaf.
 */
package app.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import app.ui.effects.particles.DisplayUtils;
import app.ui.effects.particles.FrameSource;
import app.ui.effects.particles.RandomSource;

public class PetalParticle extends Particle {

    private final Point position;
    private float radius;
    private FrameSource frameSource;
    private float time = 0;
    private float angle;
    private Matrix matrix;
    private int rotation = 0;
    private Bitmap bitmap;
    private Rect bounds;
    private final RandomSource random;
    private int baseY;

    PetalParticle(RandomSource random, FrameSource frameSource, Point startingPoint, float startingAngle, float radius, Rect bounds, Context context) {
        this.random = random;
        this.position = startingPoint;
        this.angle = startingAngle;
        this.radius = radius;
        this.baseY = startingPoint.y;
        this.frameSource = frameSource;
        this.bounds = bounds;

        loadBitmap();
    }

    public static PetalParticle create(FrameSource frameSource, Rect bounds, Context context) {
        RandomSource r = new RandomSource();

        // x lands in the middle 60% of the width: for width 1000 a draw of 500 gives 500*0.6 + 200
        // = 500.
        Point startingPoint = new Point(
                (int) ((r.nextInt(bounds.width()) * .6) + (bounds.width() * 0.2)),
                bounds.height()
        );

        float angle = ((r.nextFloat(25f) / 25f) * 0.1f) + (float) Math.PI / 2 - 0.05f;

        float radius = DisplayUtils.dpToPx(context, r.nextFloat(2, 4)) / 2;

        return new PetalParticle(r, frameSource, startingPoint, angle, radius, bounds, context);
    }

    /**
     * Позиция вычисляется по формуле:
     * <p>
     * x = xi - 0.6r
     * y = yi - 1.5 * (r * sin(a) - 1.5t^2)
     */
    private void move() {
        // Получаем следующие координаты для итерации и вычисляем следующие точки
        double _x = position.x;
        double _y = position.y;

        _x += - this.radius * 0.6;
        // With radius 3 and angle π/2 the petal rises 4.5 px at time 0; the 2.25t² term cancels
        // that at t ≈ 1.41, about 71 updates, after which it falls.
        _y -= (this.radius * Math.sin(this.angle) - time * 1.5 * time) * 1.5;

        this.angle += random.nextFloat(-25f, 25f) / 10000f;

        position.set((int) _x, (int) _y);

        // Time advances by a fixed 0.02 per update rather than by delta.
        time += 0.02f;

        // Возрождаем частицу, если она вышла за границы экрана
        if (!isInside(bounds.width(), bounds.height())) {
            this.respawn(bounds.width());
        }
    }

    private void respawn(int width) {
        // Ресет позиции
        this.position.x = (int) ((random.nextInt(width) * .6) + (width * 0.2));
        // baseY equals bounds.height() at creation, which fails isInside's y < height, but the
        // next move lifts the petal back inside before the check.
        this.position.y = baseY;
        this.time = 0;

        // Picks a new frame on every respawn, so one particle changes appearance across cycles;
        // this also replaces the matrix.
        loadBitmap();

        this.angle = ((random.nextFloat(25f) / 25f) * 0.1f) + (float) Math.PI / 2 - 0.05f;
    }

    private boolean isInside(int width, int height) {
        int _x = position.x;
        int _y = position.y;

        return _x >= -1 && _x <= width
                && _y >= -1 && _y < height;
    }

    private void loadBitmap() {
        int b = (int) random.nextFloat(0, frameSource.getCount());
        this.matrix = new Matrix();
        this.bitmap = frameSource.getBitmap(b);
    }

    @Override
    protected void update(float delta) {
        move();

        // Поворот
        this.matrix.reset();
        this.rotation -= 1;
        this.matrix.postRotate(rotation);
        this.matrix.postTranslate(this.position.x, this.position.y);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (bitmap == null) this.loadBitmap();
        canvas.drawBitmap(bitmap, this.matrix, paint);
    }
}
