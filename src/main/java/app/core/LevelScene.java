/*
 * Builds one level's scene. It reads a level JSON asset and hands it to SceneLoader to build a
 * World, then forces that world's gravity to (0, −10). It walks the world's node chain once,
 * tagging every body with an ErrorCode of its integer "id" and sorting it into named slots or
 * lists. The constructor's order matters: registerNodes fills movingNodes, applyStartVelocities
 * then pairs those nodes with a per-level table by index, and only afterwards are the two rear
 * motors found by name and zeroed. After construction, shiftRearMotors changes both motors
 * together from motorTorque and motor 1's offset.
 */
package app.core;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;

import com.obralin.gameframework.impl.GameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.jbox2d.common.Vec2;

/**
 * Holds what other code reads after loading: named bodies for ids 1–4 and 100, the moving and
 * bounce lists, the world and the two rear motors. Most of these are public or package-private and
 * are filled by the constructor through registerNodes and the motor lookups.
 */
public final class LevelScene {
   /**
    * Static, so it is shared by every LevelScene. registerNodes writes it only when the new level
    * has an id-4 node, so a level without one leaves the body from the previously built scene in
    * place.
    */
   public static Body truckNode;
   /**
    * Collects every id-16 node in node-chain order, each already given its upward start velocity
    * in registerNodes.
    */
   public ArrayList<Body> bounceNodes = new ArrayList<Body>();
   /**
    * The id-3 body. If several nodes carry id 3, the last one in the chain wins, as with the other
    * single-body slots.
    */
   private Body bottomNode;
   private int frameCounter;
   /**
    * Starts false by field default and becomes true as soon as registerNodes meets the first id-16
    * node. It is never reset afterwards.
    */
   boolean hasBounce;
   /**
    * The id-2 body. Like topNode, its child fixtures are tagged only for the level ranges checked
    * in registerNodes.
    */
   public Body rightNode;
   /**
    * Passed to both rear motors on every shiftRearMotors call, so a change takes effect on the next
    * shift.
    */
   public float motorTorque = 8.0F;
   /**
    * The id-1 body. For a level with several id-1 nodes, the last one in the chain is kept.
    */
   public Body topNode;
   /**
    * After construction this is the world built by SceneLoader from the level file, with gravity
    * overwritten to (0, −10).
    */
   public World world;
   /**
    * Serves as the Context whose assets supply the level JSON.
    */
   private GameActivity activity;
   /**
    * The 330 and 100 are scaled by different factors, scaleY for the width and sizeScale for the height.
    */
   float areaWidth = SlidingPaneLayout.iF.scaleY * 330.0F;
   float areaHeight = SlidingPaneLayout.iF.sizeScale * 100.0F;
   /**
    * Filled by registerNodes with every node whose id has no case of its own, plus id-15 nodes
    * from level 30 on. The order here must match the order of the level's velocity table, because
    * applyStartVelocities pairs them by index.
    */
   public ArrayList<Body> movingNodes = new ArrayList<Body>();
   private float unitSize;
   /**
    * Chooses three things: the JSON file name, whether child fixtures of ids 1–3 get tagged, and
    * which velocity table applies.
    */
   private int level;
   /**
    * Kept after loading because registerNodes, tagChildren and the motor lookups all read node
    * data back through it.
    */
   private SceneLoader loader;
   public RearMotor rearMotor1;
   public RearMotor rearMotor2;
   Vec2 tempVec = new Vec2();
   /**
    * The id-100 body. It stays null if the level has no node with that id.
    */
   public Body trainNode;
   /**
    * Stored from the constructor argument; the asset choice in readLevelJson uses the screen size
    * held by SlidingPaneLayout.iF instead.
    */
   int screenHeight;
   /**
    * Assigned as the constructor's last step, so it is still null while the world is loaded, nodes
    * are registered and motors are set up.
    */
   LevelHost host;

   /**
    * The world argument is kept only until the loaded world replaces it below. The screenWidth
    * argument is never read.
    */
   public LevelScene(GameActivity activity, World world, int level, LevelHost host, int screenWidth, int screenHeight) {
      this.frameCounter = 0;
      this.screenHeight = screenHeight;
      this.world = world;
      this.activity = activity;
      // Truncated to a whole number before being stored as a float. For example, sizeScale = 1.5 gives
      // 6.0, and sizeScale = 1.3 gives 5.0 rather than 5.2.
      this.unitSize = (float)((int)(SlidingPaneLayout.iF.sizeScale * 4.0F));
      this.level = level;
      this.loader = new SceneLoader();
      // The JSON text goes to the loader together with a fresh StringBuilder. The returned world
      // replaces the one passed in, and everything below works on the loaded world.
      this.world = this.loader.loadWorld(readLevelJson(level, this.activity), new StringBuilder());
      // Gravity is copied component by component into the world's existing gravity vector rather
      // than replacing the reference. Any other holder of that same Vec2 sees (0, −10) too, and
      // whatever gravity the loaded world had is overridden.
      Vec2 gravity = new Vec2(0.0F, -10.0F);
      Vec2 target = this.world.gravity;
      target.x = gravity.x;
      target.y = gravity.y;
      // Must run before applyStartVelocities, which reads movingNodes. Called the other way round,
      // the list would be empty and no moving node would get a start velocity.
      this.registerNodes(this.world.firstNode);
      // Runs after registerNodes, so for each moving node it sets the y velocity. Bounce nodes
      // already have theirs and are not in the list.
      this.applyStartVelocities();
      // Both lookups cast the result straight to RearMotor. The level file must contain nodes
      // named "rear1" and "rear2", or the setOffset calls below fail.
      this.rearMotor1 = (RearMotor)this.loader.findByName("rear1");
      this.rearMotor2 = (RearMotor)this.loader.findByName("rear2");
      // Both offsets start at zero, so the first shiftRearMotors call subtracts its shift from 0.
      // For example, a shift of 1.5 gives motor 1 the value −1.5 and motor 2 the value −1.
      this.rearMotor2.setOffset(0.0F);
      this.rearMotor1.setOffset(0.0F);
      // From here on the scene can reach its host; nothing earlier in the constructor does.
      this.host = host;
   }

   /**
    * Returns the text read so far if an IOException occurs. When the file cannot be opened, that
    * is an empty string. The stream is closed either way.
    */
   private static String readLevelJson(int level, Context context) {
      // Grows with each chunk read, so on an IOException partway through it holds only the chunks
      // read before the failure.
      String json = "";
      // Starts null so the finally block can pass it to closeQuietly even when open fails before a
      // stream exists.
      InputStream stream = null;

      try {
         // Only level 22 has an alternate file, and it is used only when screenHeight is 240 and screenWidth is 400.
         // For example, level 22 then opens "levels/level22s.json" instead of
         // "levels/level22.json".
         if(level == 22 && SlidingPaneLayout.iF.screenHeight == 240 && SlidingPaneLayout.iF.screenWidth == 400) {
            stream = context.getResources().getAssets().open("levels/level" + level + "s.json");
         } else {
            stream = context.getResources().getAssets().open("levels/level" + level + ".json");
         }

         // An 8192-byte chunk buffer is reused for every read, so a level file of any length is
         // read in pieces.
         byte[] buffer = new byte[8192];
         // Reads to the end of the stream, appending only the bytes each read returned. For
         // example, 10000 bytes may come as 8192 and then 1808.
         int count;
         while((count = stream.read(buffer)) != -1) {
            json += new String(buffer, 0, count);
         }

         // The normal path returns the full text here; the finally block still closes the stream
         // before the value reaches the caller.
         return json;
      } catch (IOException e) {
         // The exception is only printed, and control falls through to the return below with
         // whatever text was gathered.
         e.printStackTrace();
      } finally {
         // Runs on success and on failure alike, so the asset stream is never left open by this
         // method.
         AdConfig.closeQuietly(stream);
      }

      return json;
   }

   /**
    * Follows the chain from the given body through each node's next field until null. Each node
    * gets an ErrorCode built from its "id". For example, a chain with ids 1, 7, 16 sets topNode,
    * appends the id-7 body to movingNodes, and gives the id-16 body its upward velocity.
    */
   private void registerNodes(Body node) {
      while(node != null) {
         // The id is read through the loader rather than from the body itself, so the loader that
         // built the world must still be the one held in this field.
         int id = this.loader.getNodeInt(node, "id");
         switch(id) {
         case 1:
            node.tag = new ErrorCode(1);
            // Child fixtures are tagged only for levels 16–18, 28 and 31–60. For example, level 17
            // tags the id-1 body's children, while level 29 tags only the body.
            if(this.level >= 16 && this.level <= 18 || this.level == 28 || this.level >= 31 && this.level <= 60) {
               this.tagChildren(node);
            }

            this.topNode = node;
            break;
         case 2:
            node.tag = new ErrorCode(2);
            if(this.level >= 16 && this.level <= 18 || this.level == 28 || this.level >= 31 && this.level <= 60) {
               this.tagChildren(node);
            }

            this.rightNode = node;
            break;
         case 3:
            node.tag = new ErrorCode(3);
            if(this.level >= 16 && this.level <= 18 || this.level == 28 || this.level >= 31 && this.level <= 60) {
               this.tagChildren(node);
            }

            this.bottomNode = node;
            break;
         case 4:
            node.tag = new ErrorCode(4);
            // Writes the static slot, so the newest scene that contains an id-4 node decides what
            // every instance sees.
            truckNode = node;
            break;
         case 5:
            node.tag = new ErrorCode(5);
            break;
         case 15:
            node.tag = new ErrorCode(15);
            // Below level 30 an id-15 node is tagged but kept out of movingNodes, so it gets no
            // start velocity and does not use up a table entry.
            if(this.level >= 30) {
               this.movingNodes.add(node);
            }
            break;
         case 16:
            // The guard changes nothing beyond setting the flag once; any number of id-16 nodes
            // leaves it true.
            if(!this.hasBounce) {
               this.hasBounce = true;
            }

            // Bounce nodes get an upward velocity of 2 × sizeScale on the y axis. They are kept out of
            // movingNodes, so applyStartVelocities never overrides this.
            node.setVelocity(new Vec2(0.0F, SlidingPaneLayout.iF.sizeScale * 2.0F));
            // Every id-16 node is kept, so bounceNodes.size() equals the count of id-16 nodes in
            // the chain.
            this.bounceNodes.add(node);
            node.tag = new ErrorCode(16);
            break;
         case 20:
            node.tag = new ErrorCode(20);
            break;
         case 100:
            this.trainNode = node;
            node.tag = new ErrorCode(100);
            break;
         default:
            // Any id without its own case, including 0 or a negative value, is tagged with that id
            // and treated as a moving node. Each such node uses up one entry of the level's
            // velocity table.
            node.tag = new ErrorCode(id);
            this.movingNodes.add(node);
         }

         // Advancing at the end of every iteration means a node is visited exactly once, in chain
         // order.
         node = node.next;
      }

   }

   /**
    * Walks the body's fixtures from firstChild through each next link. Each fixture gets its own
    * id tag, which can differ from the parent body's id.
    */
   private void tagChildren(Body node) {
      for(Fixture child = node.firstChild; child != null; child = child.next) {
         // Uses getChildInt rather than getNodeInt, since fixtures and bodies are read through
         // separate loader calls.
         int id = this.loader.getChildInt(child, "id");
         child.tag = new ErrorCode(id);
      }

   }

   /**
    * Motor 1's offset is truncated to an int before shift is subtracted. Motor 2 then copies motor
    * 1's new offset, also truncated. For example, an offset of 10.7 and a shift of 2.5 give motor
    * 1 the value 7.5 and motor 2 the value 7.
    */
   public final void shiftRearMotors(float shift) {
      // Motor 1 is updated first because motor 2's offset is copied from motor 1's new value on
      // the next lines.
      this.rearMotor1.setOffset((int)this.rearMotor1.offset - shift);
      this.rearMotor1.setSpeed(this.motorTorque);
      // Reads motor 1's offset after its setOffset call. This relies on setOffset storing its
      // argument into offset, which the zeroing in the constructor also assumes.
      this.rearMotor2.setOffset((int)this.rearMotor1.offset);
      this.rearMotor2.setSpeed(this.motorTorque);
   }

   /**
    * Sets the y velocity of each moving node from a per-level table, matched by position in
    * movingNodes. Every value is a multiple of scaleY. A positive multiple moves a node up the y axis,
    * and a negative one moves it down, under the world's gravity of −10.
    */
   private void applyStartVelocities() {
      new LevelSetup();
      // A raw list of Float values, indexed in the same order as movingNodes.
      ArrayList velocities = new ArrayList();
      // There is no default case, so a level outside 1–60 leaves the table empty.
      switch(this.level) {
      case 1:
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 2:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 3:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 4:
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         // For level 4 with scaleY = 2, the first two moving nodes get −5, the next two get 6 and
         // the fifth gets 8.
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 5:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 6:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 7:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 8:
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.5F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 9:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(1.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 10:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 11:
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(2.5F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(2.5F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(2.5F * SlidingPaneLayout.iF.scaleY));
         break;
      case 12:
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(2.5F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(2.5F * SlidingPaneLayout.iF.scaleY));
         break;
      case 13:
         velocities.add(Float.valueOf(-(2.3F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.3F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.3F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(2.3F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(2.3F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(2.3F * SlidingPaneLayout.iF.scaleY));
         break;
      case 14:
         velocities.add(Float.valueOf(-(2.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(2.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(2.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 15:
         velocities.add(Float.valueOf(-(2.3F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(2.3F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(2.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 16:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 17:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 18:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 19:
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 20:
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(2.5F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 21:
         // Negating 0 × scaleY gives −0.0. It compares equal to 0, so this node starts with no y
         // velocity, the same as an unsigned 0 entry.
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(2.5F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(2.5F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 22:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(2.5F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 23:
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 24:
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 25:
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(2.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 26:
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 27:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 28:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 29:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 30:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 31:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 32:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 33:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 34:
         velocities.add(Float.valueOf(2.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 35:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 36:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 37:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 38:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 39:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 40:
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 41:
         // Level 41 also writes "41" to standard output each time a scene for it is built.
         System.out.println("41");
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 42:
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 43:
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 44:
         velocities.add(Float.valueOf(1.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 45:
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(2.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(2.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(2.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 46:
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 47:
         velocities.add(Float.valueOf(-(2.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(1.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 48:
         // Level 48 opens with the largest upward multiple, so with scaleY = 1.5 its first moving
         // node starts at 7.5.
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 49:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 50:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 51:
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 52:
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 53:
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 54:
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         break;
      case 55:
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(5.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(1.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 56:
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(0.0F * SlidingPaneLayout.iF.scaleY)));
         // Level 56 pairs two zero entries with rising values. With scaleY = 1, its third node
         // starts at 2 and the last three at 5.
         velocities.add(Float.valueOf(2.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 57:
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(2.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 58:
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(4.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(4.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 59:
         velocities.add(Float.valueOf(3.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(3.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         break;
      case 60:
         velocities.add(Float.valueOf(5.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(-(5.0F * SlidingPaneLayout.iF.scaleY)));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
         // Level 60 is the last case, so control reaches the loop without a break. Its last three
         // nodes start at rest.
         velocities.add(Float.valueOf(0.0F * SlidingPaneLayout.iF.scaleY));
      }

      // Only the y component is set, and the x component is always 0. For example, in level 2 with
      // scaleY = 1.5, both moving nodes get (0, −4.5).
      for(int index = 0; index < this.movingNodes.size(); ++index) {
         // The loop is bounded by movingNodes, not by the table. A level with more moving nodes
         // than table entries makes get(index) throw IndexOutOfBoundsException, and the
         // constructor fails. For example, level 1 has one entry, so a second moving node would
         // throw. Extra table entries beyond the node count are simply never read.
         this.movingNodes.get(index).setVelocity(new Vec2(0.0F, ((Float)velocities.get(index)).floatValue()));
      }

   }
}
