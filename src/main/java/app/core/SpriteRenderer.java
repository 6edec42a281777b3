/*
 * Draws game bodies as sprites chosen by the integer code in each body's ErrorCode tag. The
 * constructor loads images into Assets or its own fields, preferring an asset file and falling
 * back to a bundled resource, and caches half sizes used as draw offsets. draw walks the body list
 * once, drawing codes 4 and up straight away at each body's screen position and setting lower
 * codes aside. drawDeferred then paints those lower codes after all the others. Both passes share
 * tmpPoint and map positions through game, which must be set for anything to appear.
 */
package app.core;

import com.obralin.daredrive.R;

import java.util.ArrayList;
import org.jbox2d.common.Vec2;

public final class SpriteRenderer extends Renderer {

	/**
	 * graphics is stored first because every image load below goes through it.
	 */
	public SpriteRenderer(GraphicsRenderer renderer) {
		this.graphics = renderer;
		
		// A null from the asset loader means the file could not be loaded, so the same image is
		// taken from resources.
		SpriteImage loadedDragon1 = this.graphics.loadAssetImage("dragon1.png", ImageFormat.RGB565);
		Assets.dragon1 = loadedDragon1 != null? loadedDragon1 : this.graphics.loadResourceImage(R.drawable.dragon1, ImageFormat.RGB565);

		SpriteImage loadedDragon2 = this.graphics.loadAssetImage("dragon2.png", ImageFormat.RGB565);
		Assets.dragon2 = loadedDragon2 != null? loadedDragon2 : this.graphics.loadResourceImage(R.drawable.dragon2, ImageFormat.RGB565);

		SpriteImage loadedDragon3 = this.graphics.loadAssetImage("dragon3.png", ImageFormat.RGB565);
		Assets.dragon3 = loadedDragon3 != null? loadedDragon3 : this.graphics.loadResourceImage(R.drawable.dragon3, ImageFormat.RGB565);

		SpriteImage loadedDragon4 = this.graphics.loadAssetImage("dragon4.png", ImageFormat.RGB565);
		Assets.dragon4 = loadedDragon4 != null? loadedDragon4 : this.graphics.loadResourceImage(R.drawable.dragon4, ImageFormat.RGB565);

		SpriteImage loadedDragon5 = this.graphics.loadAssetImage("dragon5.png", ImageFormat.RGB565);
		Assets.dragon5 = loadedDragon5 != null? loadedDragon5 : this.graphics.loadResourceImage(R.drawable.dragon5, ImageFormat.RGB565);

		SpriteImage loadedDragon6 = this.graphics.loadAssetImage("dragon6.png", ImageFormat.RGB565);
		Assets.dragon6 = loadedDragon6 != null? loadedDragon6 : this.graphics.loadResourceImage(R.drawable.dragon6, ImageFormat.RGB565);

		SpriteImage loadedDragon7 = this.graphics.loadAssetImage("dragon7.png", ImageFormat.RGB565);
		// The dragon7 image goes to a field of this renderer, not to Assets, and is drawn for code
		// 12.
		dragonImage = loadedDragon7 != null? loadedDragon7 : this.graphics.loadResourceImage(R.drawable.dragon7, ImageFormat.RGB565);

		// Assets.dragon8 is loaded from the dragon6 asset and resource, the same source as
		// dragon6.
		SpriteImage loadedDragon8 = this.graphics.loadAssetImage("dragon6.png", ImageFormat.RGB565);
		Assets.dragon8 = loadedDragon8 != null? loadedDragon8 : this.graphics.loadResourceImage(R.drawable.dragon6, ImageFormat.RGB565);

		SpriteImage loadedHammer = this.graphics.loadAssetImage("hamer.png", ImageFormat.RGB565);
		Assets.hammer = loadedHammer != null? loadedHammer : this.graphics.loadResourceImage(R.drawable.hamer, ImageFormat.RGB565);

		SpriteImage loadedHolder = this.graphics.loadAssetImage("holder.png", ImageFormat.RGB565);
		Assets.holder = loadedHolder != null? loadedHolder : this.graphics.loadResourceImage(R.drawable.holder, ImageFormat.RGB565);

		SpriteImage loadedTyre = this.graphics.loadAssetImage("tyrepuncture.png", ImageFormat.RGB565);
		Assets.tyrePuncture = loadedTyre != null? loadedTyre : this.graphics.loadResourceImage(R.drawable.tyrepuncture, ImageFormat.RGB565);

		SpriteImage loadedMountain = this.graphics.loadAssetImage("mountain.png", ImageFormat.RGB565);
		Assets.mountain = loadedMountain != null? loadedMountain : this.graphics.loadResourceImage(R.drawable.mountain, ImageFormat.RGB565);

		SpriteImage loadedBostractle = this.graphics.loadAssetImage("bostractle.png", ImageFormat.RGB565);
		Assets.bostractle = loadedBostractle != null? loadedBostractle : this.graphics.loadResourceImage(R.drawable.bostractle, ImageFormat.RGB565);

		// finalTyre and truck are not loaded here. They must already be set, or reading width
		// fails.
		halfTyreWidth = Assets.finalTyre.width/2;
		// halfTruckWidth is half of truck's width. It serves as that sprite's x offset in code 4.
		halfTruckWidth = Assets.truck.width/2;
		halfTruckHeight = Assets.truck.height/2;
		// width and height are floats, so halves keep fractions: a 75-pixel hammer gives 37.5.
		// draw later casts x minus 37.5 to int, so 100 becomes 62.5 and is truncated to 62.
		halfHammerWidth =  Assets.hammer.width/2;
		halfHammerHeight = Assets.hammer.height/2;
		// Holder offsets come from dragon4, drawn for code 9.
		halfHolderWidth = Assets.dragon4.width/2;
		halfHolderHeight = Assets.dragon4.height/2;

		SpriteImage loadedSplash = this.graphics.loadAssetImage("ssss.png", ImageFormat.RGB565);
		// The splash image is kept in a field and drawn rotated for code 15.
		splashImage = loadedSplash != null? loadedSplash : this.graphics.loadResourceImage(R.drawable.ssss, ImageFormat.RGB565);

		halfSplashWidth = splashImage.width/2;
		halfSplashHeight = splashImage.height/2;
	}

	/**
	 * Draws the items with codes from 4 on directly; items with lower codes are drawn afterwards.
	 */
	@Override
	public final void draw(final Body drawables) {
		Body item;
		// A new list is made on each call to hold codes below 4 until the direct pass ends.
		final ArrayList<Body> items = new ArrayList<Body>();

		// Follows next links until null, so a null drawables draws nothing.
		for (item = drawables; item != null; item = item.next) {
			// A body with a null tag falls to the else branch, where data is null and nothing is
			// drawn. A tag of any other type throws ClassCastException here.
			if (item.tag != null && ((ErrorCode) item.tag).code < 4)
				items.add(item);
			else {
				
				// Without game no position can be mapped, so the body is skipped.
				if ( game != null) {
					ErrorCode data = (ErrorCode) item.tag;
					// Physics angles are in radians; rotate gets negated degrees, so pi/2 becomes
					// -90.
					final float angle = (float) -Math.toDegrees(item.transform.angle);
					tmpPoint.x = item.motion.position.x;
					tmpPoint.y = item.motion.position.y;
					// The body position is copied into tmpPoint and mapped to screen space in
					// place, so no new vector is made per body.
					game.transform(tmpPoint, tmpPoint);

					if(data != null){
						switch(data.code){

							case 4 :
								// save and restore bracket the rotation so later draws are not
								// rotated. The pivot is the body's own screen point.
								graphics.save();
								graphics.rotate(angle, tmpPoint.x, tmpPoint.y);
								graphics.drawImage(Assets.truck,  (int) (tmpPoint.x - halfTruckWidth),(int) (tmpPoint.y - halfTruckHeight), graphics.paint);
								graphics.restore();
								break;

							// Codes 6 to 8, 11, 12, 14, 16 and 21 centre the image using half its
							// width on both axes. For example, width 64 at (200,100) draws at
							// (168,68).
							case 6 :
								this.radius = Assets.dragon1.width / 2;
								graphics.drawImage(Assets.dragon1, (int) (tmpPoint.x - radius),(int) (tmpPoint.y - radius), graphics.paint);
								break;

							case 7 :
								this.radius = Assets.dragon2.width / 2;
								graphics.drawImage(Assets.dragon2, (int) (tmpPoint.x - radius),(int) (tmpPoint.y - radius), graphics.paint);
								break;

							case 8 :
								this.radius = Assets.dragon3.width / 2;
								graphics.drawImage(Assets.dragon3, (int) (tmpPoint.x - radius),(int) (tmpPoint.y - radius), graphics.paint);
								break;
								
							case 9 :
								graphics.drawImage(Assets.dragon4, (int) (tmpPoint.x - halfHolderWidth),(int) (tmpPoint.y - halfHolderHeight), graphics.paint);
								break;

							case 10 :
								this.radius = Assets.dragon5.width / 2;
								// Code 10 offsets y by half the height instead, centring a
								// non-square image.
								final float radiusX = Assets.dragon5.height / 2;
								graphics.drawImage(Assets.dragon5, (int) (tmpPoint.x - radius), (int) (tmpPoint.y - radiusX), graphics.paint);
								break;

							case 11 :
								this.radius = Assets.dragon6.width / 2;
								graphics.drawImage(Assets.dragon6, (int) (tmpPoint.x - radius),(int) (tmpPoint.y - radius), graphics.paint);
								break;
                                
							case 12 :
								this.radius = dragonImage.width / 2;
								graphics.drawImage(dragonImage, (int) (tmpPoint.x - radius), (int) (tmpPoint.y - radius), graphics.paint);
								break;

							// The hammer turns with the body about its centre, using the offsets
							// cached in the constructor.
							case 13 :
								graphics.save();
								graphics.rotate(angle, tmpPoint.x, tmpPoint.y);
								graphics.drawImage(Assets.hammer,  (int) (tmpPoint.x - halfHammerWidth),(int) (tmpPoint.y - halfHammerHeight), graphics.paint);
								graphics.restore();
								break;
                                
							case 14 :
								// Assets.holder is drawn for code 14, while code 9 uses dragon4.
								radius = Assets.holder.width/2;
								graphics.drawImage(Assets.holder,  (int) (tmpPoint.x - radius), (int) (tmpPoint.y - radius), graphics.paint);
								break;

							case 15 :
								graphics.save();
								graphics.rotate(angle, tmpPoint.x, tmpPoint.y);
								graphics.drawImage(splashImage, (int)(tmpPoint.x - halfSplashWidth ),(int)(tmpPoint.y - halfSplashHeight ) , graphics.paint);
								graphics.restore();
								break;

							case 16 :
								// Assets.spike is not loaded in this class and must be set before
								// code 16 is drawn.
								this.radius = Assets.spike.width / 2;
								graphics.drawImage(Assets.spike, (int) (tmpPoint.x - radius),(int) (tmpPoint.y - radius), graphics.paint);
								break;

							case 21 :
								this.radius = Assets.tyrePuncture.width / 2;
								graphics.drawImage(Assets.tyrePuncture, (int) (tmpPoint.x - radius),(int) (tmpPoint.y - radius), graphics.paint);
								break;
								
							case 22 :
								this.radius = Assets.mountain.width /2;
								// h is declared here, but switch cases share one scope, so case 23
								// assigns the same local.
								float h = Assets.mountain.height /2;
								graphics.drawImage(Assets.mountain, (int) (tmpPoint.x - radius), (int) (tmpPoint.y - h), graphics.paint);
								break;
								
							case 23 :
								this.radius = Assets.bostractle.width /2;
								h = Assets.bostractle.height/2;
								graphics.drawImage(Assets.bostractle, (int) (tmpPoint.x - radius), (int) (tmpPoint.y - h), graphics.paint);
								break;

							// Codes 5, 17 to 20 and anything above 23 draw nothing.
							default :
								break;
						}
					}
				}	
			}
		}
		// Deferred codes are drawn only after every other body, so they paint over them.
		if (game != null)
			drawDeferred(items);
	}

	private void drawDeferred(final ArrayList<Body> itemsToDraw) {
		
		// Codes 1 to 3 all draw finalTyre rotated, offset by halfTyreWidth on both axes.
		for (int i = 0; i < itemsToDraw.size(); i++) {
			// Bodies are drawn in the order the list walk met them.
			final Body item = itemsToDraw.get(i);
			final float angle = (float) -Math.toDegrees(item.transform.angle);
			tmpPoint.x = item.motion.position.x;
			tmpPoint.y = item.motion.position.y;
			// Position and angle are read again here because the first pass did not keep them.
			game.transform(tmpPoint, tmpPoint);

			ErrorCode data = (ErrorCode) item.tag;
			if(data != null){
				switch(data.code){

					case 1 :
						graphics.save();
						graphics.rotate(angle, tmpPoint.x, tmpPoint.y );  
						graphics.drawImage(Assets.finalTyre,  (int) (tmpPoint.x-halfTyreWidth ),(int) (tmpPoint.y-halfTyreWidth  ), graphics.paint);
						graphics.restore();
						break;

					case 2 :
						graphics.save();
						graphics.rotate(angle, tmpPoint.x, tmpPoint.y );  
						graphics.drawImage(Assets.finalTyre,  (int) (tmpPoint.x-halfTyreWidth ),(int) (tmpPoint.y-halfTyreWidth  ), graphics.paint);
						graphics.restore();
						break;

					case 3 :
						graphics.save();
						graphics.rotate(angle, tmpPoint.x, tmpPoint.y );  
						graphics.drawImage(Assets.finalTyre,  (int) (tmpPoint.x-halfTyreWidth ),(int) (tmpPoint.y-halfTyreWidth  ), graphics.paint);
						graphics.restore();
						break;

					case 4 :
						graphics.save();
						graphics.rotate(angle, tmpPoint.x, tmpPoint.y );  
						graphics.drawImage(Assets.truck,  (int) (tmpPoint.x-halfTruckWidth ),(int) (tmpPoint.y-halfTruckHeight), graphics.paint);
						graphics.restore();
						break;

					// Codes 0 and below, which draw also collects, draw nothing.
					default :
						break;
				}
			}

		}

		// Empties the list it was given; draw builds a new list on its next call.
		itemsToDraw.clear();
	}

	/**
	 * Scratch half-width that each case sets just before using it.
	 */
	private float radius;
	/**
	 * Used as both the x and the y offset for the tyre image.
	 */
	private float halfTyreWidth;
	private float halfTruckWidth;
	private float halfTruckHeight;

	private float halfHammerWidth;
	private float halfHammerHeight;
	private float halfHolderWidth;
	private float halfHolderHeight;

	private GraphicsRenderer graphics;// the graphics to draw to
	/**
	 * Shared by both passes and overwritten for every body.
	 */
	private Vec2 tmpPoint = new Vec2();

	private SpriteImage splashImage;
	private SpriteImage dragonImage;

	private float halfSplashWidth;

	private float halfSplashHeight;
}
