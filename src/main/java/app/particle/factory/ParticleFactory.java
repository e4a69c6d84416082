/*
 * Creates a batch of particles for the drawing area given by bounds.
 */
package app.particle.factory;

import android.graphics.Rect;

import app.particle.Particle;

public interface ParticleFactory {
    Particle[] createParticles(Rect bounds);
}
