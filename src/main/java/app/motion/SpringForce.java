/*
 * Simulates a damped spring with the closed-form solution rather than numeric integration, so each
 * step jumps straight from the given position and velocity to the state after the elapsed time.
 * The first step derives and caches either the two real roots or the damped frequency from
 * dampingRatio and naturalFreq. Every step then picks the overdamped, critical or underdamped
 * formula by ratio and writes the result into one reused Vector2.
 */
package app.motion;

public final class SpringForce {
    public double dampedFreq;
    public double dampingRatio;
    public double finalPosition;
    public boolean initialized;
    public final Vector2 output;
    public double r1;
    public double r2;
    /**
     * Equals sqrt(1500), about 38.73.
     */
    public double naturalFreq = Math.sqrt(1500.0d);
    public double vel0;
    public double pos0;


    public SpringForce() {
        this.dampingRatio = 0.5d;
        this.initialized = false;
        // Double.MAX_VALUE marks the rest position as unset; stepSimulation refuses to run until
        // it is replaced.
        this.finalPosition = Double.MAX_VALUE;
        this.output = new Vector2(0);
    }

    public SpringForce(float f) {
        this.dampingRatio = 0.5d;
        this.initialized = false;
        output = new Vector2(0);
        this.finalPosition = f;
    }

    /**
     * Returns the shared output vector with x as the new position and y as the new velocity, so a
     * caller must read it before the next call overwrites it.
     */
    public final Vector2 stepSimulation(double position, double velocity, long millis) {
        if (!this.initialized) {
            if (this.finalPosition == Double.MAX_VALUE) {
                // Returns null with initialized still false, so the check repeats on the next
                // call.
                errors.Failures.fail("Error: Final position of the spring must be set before the animation starts");
                return null;
            }
            double ratio = this.dampingRatio;
            if (ratio > 1.0d) {
                double freq = this.naturalFreq;
                this.r1 = ((-ratio) * freq) + (Math.sqrt((ratio * ratio) - 1.0d) * freq);
                double ratio2 = this.dampingRatio;
                double freq2 = this.naturalFreq;
                this.r2 = (-ratio2 * freq2) - (Math.sqrt((ratio2 * ratio2) - 1.0d) * freq2);
            } else if (ratio >= 0.0d && ratio < 1.0d) {
                double freq = this.naturalFreq;
                this.dampedFreq = Math.sqrt(1.0d - (ratio * ratio)) * freq;
            }
            // The cached roots and frequency are not recomputed if dampingRatio or naturalFreq
            // change later.
            this.initialized = true;
        }
        double seconds = millis / 1000.0d;
        double displacement = position - this.finalPosition;
        double ratio = this.dampingRatio;
        double newPosition = 0.0d;
        // Overdamped: x(t) = A·e^(r2·t) + B·e^(r1·t), with B and A chosen so that x(0) is the
        // displacement and x'(0) is the given velocity.
        if (ratio > 1.0d) {
            double root2 = this.r2;
            double coeffB = ((root2 * displacement) - velocity) / (root2 - this.r1);
            double coeffA = displacement - coeffB;
            newPosition = (coeffB * Math.pow(2.718281828459045d, this.r1 * seconds)) + (Math.pow(2.718281828459045d, root2 * seconds) * coeffA);
            double pow = Math.pow(2.718281828459045d, this.r2 * seconds) * (this.r2 * coeffA);
            double root1 = this.r1;
            velocity = (coeffB * root1 * Math.pow(2.718281828459045d, root1 * seconds)) + pow;
        } else if (ratio == 1.0d) {
            double freq = this.naturalFreq;
            double slope = (freq * displacement) + velocity;
            double linear = displacement + (seconds * slope);
            newPosition = linear * Math.pow(2.718281828459045d, (-freq) * seconds);
            double negFreq = -freq;
            velocity = (slope * Math.pow(2.718281828459045d, seconds * negFreq)) + (Math.pow(2.718281828459045d, negFreq * seconds) * linear * negFreq);
        } else {
            double inverseFreq = 1.0d / this.dampedFreq;
            double freq = this.naturalFreq;
            double sinCoeff = ((ratio * freq * displacement) + velocity) * inverseFreq;
            double decay = Math.pow(2.718281828459045d, (-ratio) * freq * seconds);
            double cosTerm = Math.cos(this.dampedFreq * seconds) * displacement;
            newPosition = ((Math.sin(this.dampedFreq * seconds) * sinCoeff) + cosTerm) * decay;
            double freq2 = this.naturalFreq;
            double ratio2 = this.dampingRatio;
            double decay2 = Math.pow(2.718281828459045d, (-ratio2) * freq2 * seconds);
            double damped = this.dampedFreq;
            double sinTerm = Math.sin(damped * seconds) * ((-damped) * displacement);
            velocity = (((Math.cos(damped * seconds) * (sinCoeff * damped)) + sinTerm) * decay2) + ((-freq2) * newPosition * ratio2);
        }
        // Shifts the displacement back to an absolute position and narrows both values to float.
        float f = (float) (newPosition + this.finalPosition);
        Vector2 vector2 = this.output;
        vector2.x = f;
        vector2.y = (float) velocity;
        return vector2;
    }
}
