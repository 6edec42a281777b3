/*
 * Drives a level screen frame by frame. The engine owns a game context and a debug path renderer.
 * setWorld or loadScene attaches a physics world to the screen with that renderer. Then step
 * advances the screen by a fixed time, updates it and, if enabled, draws the world's first node
 * through the sprite renderer. setWorld must run first, since loadScene and step both dereference
 * the screen.
 */
package app.core;

import com.obralin.gameframework.impl.GameActivity;

public final class GameEngine
{
    private static int velocityIterations = 8;
    private static int positionIterations = 3;

    public  static       int   frameRate   = 60;

    private static float scale = 100.0f;
    /**
     * Computed once at class load from frameRate 60, giving about 0.0167 s; later changes to
     * frameRate leave it unchanged.
     */
    private static float frameTime = 1.0f/frameRate;

    private        LevelScreen screen    ; // main screen
    private        SpriteRenderer view; // render target

    private PathRenderer debugDraw;
    public  GameContext gameContext ; // render

    /**
     * Bit value 2 enables drawing in step; the default 1 leaves it off, while 3 would turn it on.
     */
    public  int              renderFlags   = 1;

    public  static GameEngine instance;

    private GameEngine( final GameActivity activity, final SpriteRenderer view, final float scale )
    {
        // Writes the static scale, so the public constructor passes the last stored value, 100 by
        // default.
        this.scale   = scale;
        this.gameContext  = new GameContext( activity, scale );
        this.debugDraw = new PathRenderer( this.gameContext );
        this.view = view; view.game = this.gameContext;
    }

    public GameEngine( final GameActivity activity, final SpriteRenderer view )
    {
        this( activity, view, scale );
    }

    public final void setWorld( final LevelScreen screen )
    {
        this.screen    = screen;
        // The debug draw is attached before init runs.
        this.screen.level_physics.debugDraw = debugDraw;
        this.screen.level_physics.init( screen );
        this.screen.gameContext = gameContext;
    }

    public final void loadScene( World world )
    {
        screen.level_physics = world;
        screen.level_physics.debugDraw = debugDraw;
        screen.level_physics.init( screen );
        screen.level_physics.ready = true;
        screen.level_physics.allowSleep = true;
    }

    public final void step( final GraphicsRenderer graphics )
    {
        screen.step( frameTime, velocityIterations, positionIterations );
        screen.update();

        if ( (renderFlags & 2) == 2 && view != null )
        {
            view.canvas = graphics.getCanvas();
            view.renderer = graphics;
            view.draw( screen.level_physics.firstNode );
        }
    }
}
