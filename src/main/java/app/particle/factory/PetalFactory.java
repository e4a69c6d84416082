/*
 * Builds petal particles. Each call returns 8 new petals starting at the bottom edge of bounds,
 * sharing this factory's frame source and context.
 */
package app.particle.factory;

import android.content.Context;
import android.graphics.Rect;

import app.ui.effects.particles.FrameSource;
import app.particle.Particle;
import app.particle.PetalParticle;

public class PetalFactory implements ParticleFactory {
    private FrameSource frameSource;
    private Context context;

    public PetalFactory(Context context, FrameSource frameSource) {
        this.frameSource = frameSource;
        this.context = context;
    }

    @Override
    public Particle[] createParticles(Rect bounds) {
        // All petals keep the same bounds Rect, so later changes to it affect where they respawn.
        Particle[] particles = new Particle[8];
        for (int p = 0; p < particles.length; p++) {
            particles[p] = PetalParticle.create(this.frameSource, bounds, context);
        }
        return particles;
    }
}
