package app.core;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.RevoluteJointDef;
import org.jbox2d.dynamics.joints.WheelJointDef;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Builds a World from a level's JSON: "gravity" [x, y]; "bodies", each with "type" (static,
 * kinematic, dynamic), "position" [x, y], "angle", "velocity" [x, y], a custom int "id" and
 * "fixtures", each with "shape" (circle with "radius" and "center", box with "size" [half width,
 * half height], polygon with "vertices" [x0, y0, x1, y1, ...]), "density", "friction" and an "id";
 * "joints", each with "name", "type" (revolute or wheel), "bodyA" and "bodyB" (indices into bodies),
 * "anchor" [x, y], "axis" [x, y] (wheel), "motorSpeed" and "maxTorque".
 */
public final class SceneLoader {

	private final HashMap<Object, JSONObject> items = new HashMap<Object, JSONObject>();
	private final HashMap<String, Object> names = new HashMap<String, Object>();

	/** Returns the world the json describes, or null with the reason appended to errors. */
	public World loadWorld(String json, StringBuilder errors) {
		try {
			JSONObject root = new JSONObject(json);
			World world = new World();
			JSONArray g = root.optJSONArray("gravity");
			if (g != null)
				world.gravity.set((float) g.getDouble(0), (float) g.getDouble(1));
			JSONArray bodies = root.getJSONArray("bodies");
			Body[] nodes = new Body[bodies.length()];
			for (int i = 0; i < nodes.length; i++) {
				JSONObject jb = bodies.getJSONObject(i);
				BodyDef def = new BodyDef();
				String type = jb.optString("type", "static");
				def.type = type.equals("dynamic") ? BodyType.DYNAMIC : type.equals("kinematic") ? BodyType.KINEMATIC : BodyType.STATIC;
				def.position = vec(jb.getJSONArray("position"), 0);
				def.angle = (float) jb.optDouble("angle", 0);
				if (jb.has("velocity"))
					def.linearVelocity = vec(jb.getJSONArray("velocity"), 0);
				Body node = new Body(world.w.createBody(def));
				nodes[i] = node;
				add(node, jb);
				if (i > 0)
					nodes[i - 1].next = node;
				JSONArray fixtures = jb.optJSONArray("fixtures");
				Fixture last = null;
				for (int j = 0; fixtures != null && j < fixtures.length(); j++) {
					JSONObject jf = fixtures.getJSONObject(j);
					FixtureDef fd = new FixtureDef();
					fd.shape = shape(jf);
					fd.density = (float) jf.optDouble("density", 0);
					fd.friction = (float) jf.optDouble("friction", 0.2);
					Fixture child = new Fixture(node, node.b.createFixture(fd));
					if (last == null)
						node.firstChild = child;
					else
						last.next = child;
					last = child;
					add(child, jf);
				}
				node.sync();
			}
			world.firstNode = nodes.length > 0 ? nodes[0] : null;
			JSONArray joints = root.optJSONArray("joints");
			for (int i = 0; joints != null && i < joints.length(); i++) {
				JSONObject jj = joints.getJSONObject(i);
				Body a = nodes[jj.getInt("bodyA")], b = nodes[jj.getInt("bodyB")];
				Joint joint;
				if (jj.getString("type").equals("wheel")) {
					WheelJointDef def = new WheelJointDef();
					def.initialize(a.b, b.b, vec(jj.getJSONArray("anchor"), 0), vec(jj.getJSONArray("axis"), 0));
					def.enableMotor = true;
					def.motorSpeed = (float) jj.optDouble("motorSpeed", 0);
					def.maxMotorTorque = (float) jj.optDouble("maxTorque", 0);
					joint = world.w.createJoint(def);
				} else {
					RevoluteJointDef def = new RevoluteJointDef();
					def.initialize(a.b, b.b, vec(jj.getJSONArray("anchor"), 0));
					def.enableMotor = true;
					def.motorSpeed = (float) jj.optDouble("motorSpeed", 0);
					def.maxMotorTorque = (float) jj.optDouble("maxTorque", 0);
					joint = world.w.createJoint(def);
				}
				RearMotor motor = new RearMotor(joint);
				world.motors.add(motor);
				a.motor = motor;
				add(motor, jj);
			}
			return world;
		} catch (JSONException e) {
			errors.append(e.getMessage());
			return null;
		}
	}

	/** The custom int of a body, 0 when it has none. */
	public int getNodeInt(Body node, String name) {
		return items.get(node).optInt(name, 0);
	}

	/** The custom int of a fixture, 0 when it has none. */
	public int getChildInt(Fixture child, String name) {
		return items.get(child).optInt(name, 0);
	}

	/** The joint or body of that name, or null. */
	public Object findByName(String name) {
		return names.get(name);
	}

	private void add(Object item, JSONObject json) {
		items.put(item, json);
		if (json.has("name"))
			names.put(json.optString("name"), item);
	}

	private static Shape shape(JSONObject jf) throws JSONException {
		String kind = jf.getString("shape");
		if (kind.equals("circle")) {
			CircleShape circle = new CircleShape();
			circle.m_radius = (float) jf.getDouble("radius");
			if (jf.has("center"))
				circle.m_p.set(vec(jf.getJSONArray("center"), 0));
			return circle;
		}
		PolygonShape polygon = new PolygonShape();
		if (kind.equals("box")) {
			JSONArray size = jf.getJSONArray("size");
			polygon.setAsBox((float) size.getDouble(0), (float) size.getDouble(1));
		} else {
			JSONArray v = jf.getJSONArray("vertices");
			Vec2[] points = new Vec2[v.length() / 2];
			for (int i = 0; i < points.length; i++)
				points[i] = vec(v, 2 * i);
			polygon.set(points, points.length);
		}
		return polygon;
	}

	private static Vec2 vec(JSONArray a, int i) throws JSONException {
		return new Vec2((float) a.getDouble(i), (float) a.getDouble(i + 1));
	}
}
