/*
 * Keeps two body anchors from getting farther apart than a maximum distance, inside a Box2D-style
 * solver step. initVelocityConstraints caches the bodies' indices, masses and world anchor
 * offsets, measures the rope and warm-starts. solveVelocityConstraints then applies pull-only
 * impulses, and solvePositionConstraints moves the bodies back when the rope is overstretched.
 * Both solve methods read what initVelocityConstraints stored, so it must run first in each step.
 * Small vectors and matrices are borrowed from ScratchPool and handed back before each method
 * returns.
 */
package app.core;

import org.jbox2d.common.MathUtils;
import org.jbox2d.common.Settings;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.SolverData;

/**
 * Joint that keeps the distance between an anchor point on each of two bodies from exceeding a
 * maximum length. It only pushes the bodies together while the rope is taut.
 */
public final class RopeJoint extends Joint
{

    /**
     * Copied from the bodies in initVelocityConstraints and reused by both solve methods for the
     * rest of the step.
     */
    private int   indexA;
    private int   indexB;
    private float invMassA;
    private float invMassB;
    private float invInertiaA;
    private float invInertiaB;

    private final Vec2 localAnchorA = new Vec2();
    private final Vec2 localAnchorB = new Vec2();
    private float      maxLength;

    // Solver temp
    private final Vec2  errorVector = new Vec2();

    /**
     * Anchor offsets from each body's center of mass, rotated into world orientation. They are set
     * in initVelocityConstraints and reused by solveVelocityConstraints, while
     * solvePositionConstraints recomputes its own from the current angles.
     */
    private final Vec2  anchorA     = new Vec2();
    private final Vec2  anchorB     = new Vec2();

    private final Vec2  centerA     = new Vec2();
    private final Vec2  centerB     = new Vec2();

    /**
     * Inverse of the rope's inverse mass along its direction, or zero when that mass is zero or
     * the rope is too short to have a direction.
     */
    private float       effectiveMass;

    /**
     * Running impulse along the rope for this step; solveVelocityConstraints keeps it at zero or
     * below, as the rope can only pull.
     */
    private float       accumulatedImpulse;

    private LimitState limitState;
    private float       currentLength;

    protected RopeJoint( final WorldPool world, final RopeJointDef def )
    {
        super( world, def );

        this.localAnchorA.x = def.localAnchorA.x;
        this.localAnchorA.y = def.localAnchorA.y;
        this.localAnchorB.x = def.localAnchorB.x;
        this.localAnchorB.y = def.localAnchorB.y;

        this.maxLength = def.maxLength;

        this.effectiveMass = 0f;
        this.accumulatedImpulse = 0f;

        this.limitState = LimitState.INACTIVE;

        this.currentLength = 0f;
    }

    @Override
    public final void initVelocityConstraints( final SolverData data )
    {
        this.indexA = this.bodyA.index;
        this.indexB = this.bodyB.index;

        this.centerA.x = this.bodyA.sweep.localCenter.x;
        this.centerA.y = this.bodyA.sweep.localCenter.y;
        this.centerB.x = this.bodyB.sweep.localCenter.x;
        this.centerB.y = this.bodyB.sweep.localCenter.y;

        this.invMassA = this.bodyA.invMass;
        this.invMassB = this.bodyB.invMass;
        this.invInertiaA = this.bodyA.invI;
        this.invInertiaB = this.bodyB.invI;

        // The Vec2 velocities are references into data, so changes to their x and y land there
        // directly; the angular speeds are copies and are written back at the end.
        Vec2 positionA = data.positions[ this.indexA ].c;
        float aA = data.positions[ this.indexA ].a;
        Vec2 vA = data.velocities[ this.indexA ].v;
        float wA = data.velocities[ this.indexA ].w;

        Vec2 positionB = data.positions[ this.indexB ].c;
        float aB = data.positions[ this.indexB ].a;
        Vec2 vB = data.velocities[ this.indexB ].v;
        float wB = data.velocities[ this.indexB ].w;

        Mat22 qA = ScratchPool.getMat22();
        Mat22 qB = ScratchPool.getMat22();
        Vec2 temp = ScratchPool.getVec2();

        // Rotations of both bodies.
        qA.cos = MathUtils.cos( aA );
        qA.sin = MathUtils.sin( aA );
        qB.cos = MathUtils.cos( aB );
        qB.sin = MathUtils.sin( aB );

        temp.x = this.localAnchorA.x;
        temp.y = this.localAnchorA.y;
        temp.x -= this.centerA.x;
        temp.y -= this.centerA.y;
        // World offset of anchor A from its center of mass: the local anchor minus the local
        // center, rotated by body A's angle.
        Mat22.mul( qA, temp, this.anchorA );

        temp.x = this.localAnchorB.x;
        temp.y = this.localAnchorB.y;
        temp.x -= this.centerB.x;
        temp.y -= this.centerB.y;
        Mat22.mul( qB, temp, this.anchorB );
        // Hands back the two matrices and one vector taken above.
        ScratchPool.pushMat22( 2 );
        ScratchPool.pushVec2( 1 );

        // Vector from anchor A to anchor B in world space: (cB + rB) - (cA + rA).
        this.errorVector.x = positionB.x;
        this.errorVector.y = positionB.y;
        this.errorVector.x += this.anchorB.x;
        this.errorVector.y += this.anchorB.y;
        this.errorVector.x -= positionA.x;
        this.errorVector.y -= positionA.y;
        this.errorVector.x -= this.anchorA.x;
        this.errorVector.y -= this.anchorA.y;

        // Get the current length of the rope.
        this.currentLength = MathUtils.sqrt( this.errorVector.x * this.errorVector.x
                + this.errorVector.y * this.errorVector.y );
        // A positive C means the anchors are farther apart than maxLength.
        float C = this.currentLength - this.maxLength;
        if ( C > 0f )
        {
            this.limitState = LimitState.AT_UPPER;
        }
        else
        {
            this.limitState = LimitState.INACTIVE;
        }

        // Below linearSlop the direction is not reliable, so the direction, mass and impulse are
        // zeroed. The velocity step then applies nothing, since its impulse comes out as zero
        // times Cdot.
        if ( this.currentLength > Settings.linearSlop )
        {
            float invLength = 1f / this.currentLength;
            this.errorVector.x *= invLength;
            this.errorVector.y *= invLength;
        }
        else
        {
            this.errorVector.x = 0f;
            this.errorVector.y = 0f;
            this.effectiveMass = 0f;
            this.accumulatedImpulse = 0f;
            return;
        }

        float crA = Vec2.cross( this.anchorA, this.errorVector );
        float crB = Vec2.cross( this.anchorB, this.errorVector );
        // Inverse mass seen along the rope: each body adds its inverse mass plus its inverse
        // inertia times the squared cross product of its anchor offset with the direction.
        float m = this.invMassA + this.invInertiaA * crA * crA + this.invMassB + this.invInertiaB * crB *
                crB;

        this.effectiveMass = m != 0f ? 1f / m : 0f;

        if ( data.step.warmStarting )
        {
            // Warm starting.
            this.accumulatedImpulse *= data.step.dtRatio;
            float pX = this.accumulatedImpulse * this.errorVector.x;
            float pY = this.accumulatedImpulse * this.errorVector.y;

            vA.x -= ( this.invMassA * pX );
            vA.y -= ( this.invMassA * pY );
            // The angular term is the 2D cross product of the anchor offset with the impulse.
            wA -= ( this.invInertiaA * ( this.anchorA.x * pY - this.anchorA.y * pX ) );

            vB.x += ( this.invMassB * pX );
            vB.y += ( this.invMassB * pY );
            wB += ( this.invInertiaB * ( this.anchorB.x * pY - this.anchorB.y * pX ) );
        }
        else
        {
            this.accumulatedImpulse = 0f;
        }

        data.velocities[ this.indexA ].w = wA;
        data.velocities[ this.indexB ].w = wB;
    }

    @Override
    public final void solveVelocityConstraints( final SolverData data )
    {
        Vec2 vA = data.velocities[ this.indexA ].v;
        float wA = data.velocities[ this.indexA ].w;
        Vec2 vB = data.velocities[ this.indexB ].v;
        float wB = data.velocities[ this.indexB ].w;

        Vec2 vpA = ScratchPool.getVec2();
        Vec2 vpB = ScratchPool.getVec2();
        Vec2 relative = ScratchPool.getVec2();

        // Velocities of the two anchor points.
        Vec2.crossToOut( wA, this.anchorA, vpA );
        vpA.x += vA.x;
        vpA.y += vA.y;
        Vec2.crossToOut( wB, this.anchorB, vpB );
        vpB.x += vB.x;
        vpB.y += vB.y;

        float C = this.currentLength - this.maxLength;
        relative.x = vpB.x;
        relative.y = vpB.y;
        relative.x -= vpA.x;
        relative.y -= vpA.y;
        // Rate of stretching along the rope; positive when the anchors are moving apart.
        float Cdot = Vec2.dot( this.errorVector, relative );

        // Predictive constraint while the rope is slack.
        if ( C < 0.0f )
        {
            // Lowers Cdot by the gap divided by dt, so the impulse starts only when the anchors
            // separate faster than the slack closes in one step; e.g. C = -0.1 at invDt 60
            // subtracts 6.
            Cdot += data.step.inv_dt * C;
        }
        float impulse = -this.effectiveMass * Cdot;
        float oldImpulse = this.accumulatedImpulse;
        // The total is clamped at zero and only the change in it is applied, so earlier impulse
        // can be taken back up to zero but never above.
        this.accumulatedImpulse = MathUtils.min( 0f, this.accumulatedImpulse + impulse );
        // E.g. an accumulated -2 and a new impulse of +3 clamp the total to 0, so +2 is applied.
        impulse = this.accumulatedImpulse - oldImpulse;

        float pX = impulse * this.errorVector.x;
        float pY = impulse * this.errorVector.y;

        vA.x -= ( this.invMassA * pX );
        vA.y -= ( this.invMassA * pY );
        wA -= this.invInertiaA * ( this.anchorA.x * pY - this.anchorA.y * pX );
        vB.x += ( this.invMassB * pX );
        vB.y += ( this.invMassB * pY );
        wB += this.invInertiaB * ( this.anchorB.x * pY - this.anchorB.y * pX );

        ScratchPool.pushVec2( 3 );

        data.velocities[ this.indexA ].w = wA;
        data.velocities[ this.indexB ].w = wB;
    }

    @Override
    public final boolean solvePositionConstraints( final SolverData data )
    {
        // cA and cB are references and are moved in place; the angles are copies, written back
        // before returning.
        Vec2 cA = data.positions[ this.indexA ].c;
        float aA = data.positions[ this.indexA ].a;
        Vec2 cB = data.positions[ this.indexB ].c;
        float aB = data.positions[ this.indexB ].a;

        Mat22 qA = ScratchPool.getMat22();
        Mat22 qB = ScratchPool.getMat22();
        Vec2 rA = ScratchPool.getVec2();
        Vec2 rB = ScratchPool.getVec2();
        Vec2 u = ScratchPool.getVec2();
        Vec2 errorP = ScratchPool.getVec2();

        // Rotations of both bodies.
        qA.cos = MathUtils.cos( aA );
        qA.sin = MathUtils.sin( aA );
        qB.cos = MathUtils.cos( aB );
        qB.sin = MathUtils.sin( aB );

        // Anchor offsets are rebuilt from the current angles, since earlier position iterations
        // may have turned the bodies; the centers still come from initVelocityConstraints.
        u.x = this.localAnchorA.x;
        u.y = this.localAnchorA.y;
        u.x -= this.centerA.x;
        u.y -= this.centerA.y;
        Mat22.mul( qA, u, rA );

        u.x = this.localAnchorB.x;
        u.y = this.localAnchorB.y;
        u.x -= this.centerB.x;
        u.y -= this.centerB.y;

        Mat22.mul( qB, u, rB );

        errorP.x = cB.x;
        errorP.y = cB.y;
        errorP.x += rB.x;
        errorP.y += rB.y;
        errorP.x -= cA.x;
        errorP.y -= cA.y;
        errorP.x -= rA.x;
        errorP.y -= rA.y;

        // Get the current length of the rope.
        float length = errorP.normalize();

        float C = length - this.maxLength;
        // Applies no correction while the rope is slack, and at most maxLinearCorrection per call,
        // so one iteration never moves the bodies too far.
        C = MathUtils.clamp( C, 0f, Settings.maxLinearCorrection );

        // Reuses the effective mass from initVelocityConstraints rather than recomputing it for
        // the moved anchors.
        float impulse = -this.effectiveMass * C;
        float pX = impulse * errorP.x;
        float pY = impulse * errorP.y;

        cA.x -= this.invMassA * pX;
        cA.y -= this.invMassA * pY;

        aA -= this.invInertiaA * ( rA.x * pY - rA.y * pX );
        cB.x += this.invMassB * pX;
        cB.y += this.invMassB * pY;

        aB += this.invInertiaB * ( rB.x * pY - rB.y * pX );

        ScratchPool.pushMat22( 2 );
        ScratchPool.pushVec2( 4 );

        data.positions[ this.indexA ].a = aA;
        data.positions[ this.indexB ].a = aB;

        // Reports this joint as solved once any stretch past maxLength is under linearSlop, which
        // includes the slack case.
        return length - this.maxLength < Settings.linearSlop;
    }
}
