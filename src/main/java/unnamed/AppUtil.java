/*
 * Gathers static helpers used across the app: SHA-1 hashing with hex output, connectivity checks
 * that read the context held by the shared helper singleton, JSON output through a freshly
 * configured WriterContext, JSON string escaping, view enter and leave animations, and reading one
 * serialized object from an app-private file. The animation path maps an AnimationType and a
 * Rotation.Angle through two lazily built ordinal tables and assembles an AnimationSet for the
 * view inside a Callback. It then either posts an end notice at once, or starts the set and posts
 * a DeferredPost to the shared handler after the same 600 ms. Several helpers swallow failures and
 * answer with null, -1 or true instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.obralin.gameframework.facebook.FacebookShare;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import app.core.AnimationType;
import app.core.Blob;
import app.core.Bytes;
import app.core.ChartboostHelper;
import app.core.Callback;
import app.core.Controller;
import app.core.DeferredPost;
import app.core.FlipAnimation;
import app.core.Host;
import app.core.KeyPair;
import app.core.Labeled;
import app.core.ObjectId;
import app.core.Rotation;
import app.core.Sequence;
import app.core.TextValue;
import app.core.Tuple;
import app.core.ValuePair;
import app.core.Wrapper;
import app.core.WriterContext;
import app.core.ObjectArrayWriter;
import app.core.ScalarWriter;
import app.core.TextValueWriter;
import app.core.KeyPairWriter;
import app.core.LabeledWriter;
import app.core.WrapperWriter;
import app.core.IterableWriter;
import app.core.MapWriter;
import app.core.SequenceWriter;
import app.core.TupleWriter;
import app.core.ObjectIdWriter;
import app.core.PatternWriter;
import app.core.StringWriter;
import app.core.UuidWriter;
import app.core.DateWriter;
import app.core.BlobWriter;
import app.core.ByteWriter;

/**
 * Utility methods: SHA-1 hashing, network state, JSON writing, view animations
 * and object loading.
 */
public final class AppUtil {
    /**
     * Controller supplied by the one-argument constructor. The no-argument constructor leaves it
     * null, and none of the static helpers here read it.
     */
    public Controller host;

    /**
     * Package-private, so only code in this package can create an instance without a host.
     */
    AppUtil() {
    }

    public AppUtil(Controller host) {
        this.host = host;
    }

    /** Computes SHA-1 digest of <code>input</code>. */
    public static byte[] sha1(byte[] input) {
        // Returns null both for null input and when the platform has no SHA-1 provider, and
        // callers cannot tell the two apart. Otherwise the result is 20 bytes, which toHex turns
        // into 40 hex digits.
        try {
            if (input != null) {
                // Each call takes a new MessageDigest, so concurrent callers share no digest
                // state.
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(input);
                return md.digest();
            }
        } catch (NoSuchAlgorithmException e) {
            // ignore
        }
        return null;
    }

    /** Checks if network is available; returns true if it can't be determined. */
    public static boolean isNetworkAvailable() {
        try {
            // If the helper instance or its context is null, the resulting exception reaches the
            // catch below and the method reports true.
            Context context = ChartboostHelper.getInstance().context;
            ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A missing ConnectivityManager and no active network both count as offline. An
            // exception, by contrast, counts as online.
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {
                    // isConnectedOrConnecting is also true while a connection is still being set
                    // up, so true here does not promise that traffic flows yet.
                    return ni.isConnectedOrConnecting();
                }
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /** Converts byte array <code>b</code> to a hexadecimal string representation. */
    public static String toHex(byte[] b) {
        if (b == null) {
            return null;
        }

        // convert the byte to a hex string format
        BigInteger bi = new BigInteger(1, b);
        // The width is twice the byte count, which keeps leading zero bytes. For example, {0x00,
        // 0x0f} is the number 15, formatted with %04x to 000f.
        return String.format(Locale.US, "%0" + (b.length << 1) + "x", bi);
    }


    /** Returns one of:
            -1: NA - can't determine
             0: No Data
             1: WiFi
             2: Mobile */
    public static int getNetworkType() {
        try {
            // Uses the same context lookup as isNetworkAvailable, but here an exception gives -1
            // rather than an optimistic answer.
            Context context = ChartboostHelper.getInstance().context;
            ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if  (ni != null && ni.isConnectedOrConnecting()) {
                    // Every connected type other than Wi-Fi reports 2, including types that are
                    // not cellular.
                    return (ni.getType() == ConnectivityManager.TYPE_WIFI) ? 1 : 2;
                } else {
                    return 0; // no data
                }
            } else {
                return -1; // can't determine
            }
        } catch (Exception e) {
            return -1; // can't determine
        }
    }

    /** Returns the JSON representation of given value. */
    public static String toJson(ValuePair value) {
        // A new WriterContext and a new set of writers are built on each call, so no registration
        // carries over between calls. The builder handed to write is the only output returned.
        final StringBuilder result = new StringBuilder();
        final WriterContext context = new WriterContext();
        context.writers.register(Object[].class, new ObjectArrayWriter(context));
        // The scalar, string and byte writers are constructed with null, while the rest receive
        // the context they are registered in.
        context.writers.register(Boolean.class, new ScalarWriter(null));
        context.writers.register(TextValue.class, new TextValueWriter(context));
        context.writers.register(KeyPair.class, new KeyPairWriter(context));
        context.writers.register(Labeled.class, new LabeledWriter(context));
        context.writers.register(Wrapper.class, new WrapperWriter(context));
        context.writers.register(Iterable.class, new IterableWriter(context));
        context.writers.register(Map.class, new MapWriter(context));
        context.writers.register(Sequence.class, new SequenceWriter(context));
        context.writers.register(Tuple.class, new TupleWriter(context));
        context.writers.register(Number.class, new ScalarWriter(null));
        context.writers.register(ObjectId.class, new ObjectIdWriter(context));
        context.writers.register(Pattern.class, new PatternWriter(context));
        context.writers.register(String.class, new StringWriter(null));
        context.writers.register(UUID.class, new UuidWriter(context));
        context.writers.register(Date.class, new DateWriter(context));
        context.writers.register(Blob.class, new BlobWriter(context));
        // Both the Bytes wrapper and raw byte[] get a ByteWriter, each its own instance.
        context.writers.register(Bytes.class, new ByteWriter(null));
        context.writers.register(byte[].class, new ByteWriter(null));
        context.write(value, result);
        return result.toString();
    }

    /** Appends <code>input</code> to <code>builder</code> as a quoted, escaped JSON string. */
    public static void appendJsonString(StringBuilder builder, String input) {
        builder.append("\"");

        // Works one UTF-16 char at a time, so a surrogate pair is copied as its two halves
        // unchanged, since both lie above space.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            switch (c) {
            case '\\':
                builder.append("\\\\");
                break;
            case '"':
                builder.append("\\\"");
                break;
            case '\n':
                builder.append("\\n");
                break;
            case '\r':
                builder.append("\\r");
                break;
            case '\t':
                builder.append("\\t");
                break;
            case '\b':
                builder.append("\\b");
                break;
            // Everything at or above space passes through unescaped, including '/', DEL and
            // non-ASCII. Other control characters, such as form feed, become Unicode escapes.
            default:
                if (c >= ' ') {
                    builder.append(c);
                } else {
                    builder.append(String.format(Locale.US, "\\u%04x", (int) c));
                }
            }
        }

        builder.append("\"");
    }

    /**
     * Platform attribute ids for name, id and tag, kept in that order.
     */
    public static final int[] viewAttrs = {
        android.R.attr.name,
        android.R.attr.id,
        android.R.attr.tag
    };

    /**
     * Cache from AnimationType ordinal to the case number that playAnimation switches on. It stays
     * null until buildAnimationTypeMap first runs.
     */
    private static int[] animationTypeOrdinals;
    /**
     * Cache from Rotation.Angle ordinal to the numbers the inner switches of playAnimation use,
     * filled by buildAngleMap.
     */
    private static int[] angleOrdinals;

    /**
     * Builds the table on the first call and returns the cached array afterwards. Slots left unset
     * stay 0, which matches no case in playAnimation.
     */
    private static int[] buildAnimationTypeMap() {
        if (animationTypeOrdinals != null) {
            return animationTypeOrdinals;
        } else {
            // Sized from values(), so every ordinal has a slot, even one for a constant not listed
            // below.
            int[] map = new int[AnimationType.values().length];
            // Each assignment has its own guard, so a NoSuchFieldError for one missing constant
            // leaves only that slot at 0 while the others still get filled.
            try {
                map[AnimationType.CBAnimationTypeBounce.ordinal()] = 2;
            } catch (NoSuchFieldError nsfe) {
            }
            try {
                map[AnimationType.CBAnimationTypeNone.ordinal()] = 6;
            } catch (NoSuchFieldError nsfe) {
            }
            try {
                map[AnimationType.CBAnimationTypePerspectiveRotate.ordinal()] = 1;
            } catch (NoSuchFieldError nsfe) {
            }
            try {
                map[AnimationType.CBAnimationTypePerspectiveZoom.ordinal()] = 3;
            } catch (NoSuchFieldError nsfe) {
            }
            try {
                map[AnimationType.CBAnimationTypeSlideFromBottom.ordinal()] = 4;
            } catch (NoSuchFieldError nsfe) {
            }
            try {
                map[AnimationType.CBAnimationTypeSlideFromTop.ordinal()] = 5;
            } catch (NoSuchFieldError nsfe) {
            }
            // Stored only after every entry is written. Without this assignment, each call would
            // rebuild the array.
            animationTypeOrdinals = map;
            return map;
        }
    }

    private static int[] buildAngleMap() {
        if (angleOrdinals != null) {
            return angleOrdinals;
        } else {
            // The table maps ANGLE_0 to 1, ANGLE_90 to 2, ANGLE_180 to 3 and ANGLE_270 to 4. The
            // perspective cases have no case 1, so 1 takes their default branch.
            int[] map = new int[Rotation.Angle.values().length];
            try {
                map[Rotation.Angle.ANGLE_0.ordinal()] = 1;
            } catch (NoSuchFieldError nsfe) {
            }
            try {
                map[Rotation.Angle.ANGLE_180.ordinal()] = 3;
            } catch (NoSuchFieldError nsfe) {
            }
            try {
                map[Rotation.Angle.ANGLE_270.ordinal()] = 4;
            } catch (NoSuchFieldError nsfe) {
            }
            try {
                map[Rotation.Angle.ANGLE_90.ordinal()] = 2;
            } catch (NoSuchFieldError nsfe) {
            }
            angleOrdinals = map;
            return map;
        }
    }

    /** Plays provided animation. */
    public static void playAnimation(
        AnimationType type, Callback show, Host callbackHost, Boolean entering
    ) {
        // All timings are in milliseconds. entering true plays the entering variant, which ends at
        // the view's resting place; false plays the leaving variant, which starts there. For
        // animated types entering is unboxed, so it must be non-null.
        float duration = 600;

        // true makes the child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);

        // A constant full-opacity step, so the set holds at least one animation even when the type
        // matches no case.
        set.addAnimation(new AlphaAnimation(1, 1));

        // view being animated
        if (show == null || show.target == null) {
            return;
        }
        View view = show.target.view;
        if (view == null) {
            return;
        }
        // Current laid-out size in pixels. A view that has not been laid out yet reports 0, which
        // puts the flip arguments at 0 and makes the slides travel 0.
        float w = view.getWidth();
        float h = view.getHeight();

        ChartboostHelper.getInstance();
        // angle is fixed at ANGLE_0, which maps to 1. The perspective cases therefore take their
        // default branch, and the slide cases take their case 1.
        Rotation.Angle angle = Rotation.Angle.ANGLE_0;
        // type must be non-null. Rotate maps to 1, bounce to 2, zoom to 3, slide from bottom to 4
        // and slide from top to 5. None maps to 6 and unset types to 0; both match no case and
        // leave only the alpha step.
        switch (buildAnimationTypeMap()[type.ordinal()]) {
            case 1: {
                Animation a;
                switch (buildAngleMap()[angle.ordinal()]) {
                case 2:
                    a = entering ? new FlipAnimation(60, 0, w/2, h/2, false) :
                        new FlipAnimation(0, -60, w/2, h/2, false);
                    break;
                case 3:
                    a = entering ? new FlipAnimation(60, 0, w/2, h/2, true) :
                        new FlipAnimation(0, -60, w/2, h/2, true);
                    break;
                case 4:
                    a = entering ? new FlipAnimation(-60, 0, w/2, h/2, false) :
                        new FlipAnimation(0, 60, w/2, h/2, false);
                    break;
                default:
                    // Taken at ANGLE_0. Entering goes from -60 to 0 and leaving from 0 to 60, so
                    // the two variants mirror each other around the resting value 0.
                    a = entering ? new FlipAnimation(-60, 0, w/2, h/2, true) :
                        new FlipAnimation(0, 60, w/2, h/2, true);
                }
                a.setDuration((long) duration);
                a.setFillAfter(true);
                set.addAnimation(a);

                Animation a2;
                if (entering) {
                    // Without pivot arguments the scale pivots at the view's top-left corner, so
                    // entering grows from 40% to full size from that corner.
                    a2 = new ScaleAnimation(0.4f, 1, 0.4f, 1);
                } else {
                    a2 = new ScaleAnimation(1, 0.4f, 1, 0.4f);
                }
                a2.setDuration((long) duration);
                a2.setFillAfter(true);
                set.addAnimation(a2);

                switch (buildAngleMap()[angle.ordinal()]) {
                case 2:
                    a2 = entering ? new TranslateAnimation(0.3f * w, 0, -0.4f * h, 0) :
                        new TranslateAnimation(0, 0.3f * w, 0, h);
                    break;
                case 3:
                    a2 = entering ? new TranslateAnimation(w, 0, 0.3f * h, 0) :
                        new TranslateAnimation(0, -0.4f * w, 0, 0.3f * h);
                    break;
                case 4:
                    a2 = entering ? new TranslateAnimation(0.3f * w, 0, h, 0) :
                        new TranslateAnimation(0, 0.3f * w, 0, -0.4f * h);
                    break;
                default:
                    // Taken at ANGLE_0. Entering starts offset by (-0.4w, 0.3h) and ends at (0,
                    // 0); for a 500x800 view that is (-200, 240). Leaving ends at (w, 0.3h), which
                    // is (500, 240).
                    a2 = entering ? new TranslateAnimation(-0.4f * w, 0, 0.3f * h, 0) :
                        new TranslateAnimation(0, w, 0, 0.3f * h);
                }
                a2.setDuration((long) duration);
                a2.setFillAfter(true);
                set.addAnimation(a2);

            } break;
            case 2: {
                Animation a;
                if (entering) {
                    // The entering bounce uses three scale steps about the centre whose factors
                    // multiply inside the set. First it goes 0.6 to 1.1 over round(0.6*600) = 360
                    // ms. From 360 ms it goes 1.0 to 0.818 for 120 ms, giving 1.1*0.818 = 0.9.
                    // From 480 ms it goes 1.0 to 1.111 for 60 ms, ending at 0.9*1.111 = 1.0 at 540
                    // ms.
                    a = new ScaleAnimation(0.6f, 1.1f, 0.6f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                           Animation.RELATIVE_TO_SELF, 0.5f);
                    a.setDuration(Math.round(0.6f*duration));
                    a.setStartOffset(0);
                    // Fill-after keeps each step's final factor applied, and the later steps rely
                    // on this because they scale relative to it.
                    a.setFillAfter(true);
                    set.addAnimation(a);

                    a = new ScaleAnimation(1.0f, 0.81818175f, 1.0f, 0.81818175f,
                                           Animation.RELATIVE_TO_SELF, 0.5f,
                                           Animation.RELATIVE_TO_SELF, 0.5f);
                    a.setDuration(Math.round(0.19999999f*duration));
                    a.setStartOffset(Math.round(0.6f*duration));
                    a.setFillAfter(true);
                    set.addAnimation(a);

                    a = new ScaleAnimation(1.0f, 1.1111112f, 1.0f, 1.1111112f,
                                           Animation.RELATIVE_TO_SELF, 0.5f,
                                           Animation.RELATIVE_TO_SELF, 0.5f);
                    a.setDuration(Math.round(0.09999996f*duration));
                    a.setStartOffset(Math.round(0.8f*duration));
                    a.setFillAfter(true);
                    set.addAnimation(a);
                } else {
                    // Leaving shrinks about the centre from full size to nothing over the whole
                    // 600 ms.
                    a = new ScaleAnimation(1, 0.0f, 1, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                           Animation.RELATIVE_TO_SELF, 0.5f);
                    a.setDuration((long) duration);
                    a.setStartOffset(0);
                    a.setFillAfter(true);
                    set.addAnimation(a);
                    break;
                }
            } break;
            case 3: {
                Animation a;
                switch (buildAngleMap()[angle.ordinal()]) {
                case 2:
                    a = entering ? new FlipAnimation(-60, 0, w/2, h/2, true) :
                        new FlipAnimation(0, 60, w/2, h/2, true);
                    break;
                case 3:
                    a = entering ? new FlipAnimation(60, 0, w/2, h/2, false) :
                        new FlipAnimation(0, -60, w/2, h/2, false);
                    break;
                case 4:
                    a = entering ? new FlipAnimation(60, 0, w/2, h/2, true) :
                        new FlipAnimation(0, -60, w/2, h/2, true);
                    break;
                default:
                    // Zoom takes this default at ANGLE_0. It has the same -60 to 0 and 0 to 60
                    // values as rotate's default, but its last argument is false instead of true.
                    a = entering ? new FlipAnimation(-60, 0, w/2, h/2, false) :
                        new FlipAnimation(0, 60, w/2, h/2, false);
                }
                a.setDuration((long) duration);
                a.setFillAfter(true);
                set.addAnimation(a);

                Animation a2;
                if (entering) {
                    a2 = new ScaleAnimation(0.4f, 1, 0.4f, 1);
                } else {
                    a2 = new ScaleAnimation(1, 0.4f, 1, 0.4f);
                }
                a2.setDuration((long) duration);
                a2.setFillAfter(true);
                set.addAnimation(a2);

                switch (buildAngleMap()[angle.ordinal()]) {
                case 2:
                    a2 = entering ? new TranslateAnimation(w, 0, 0.3f * h, 0) :
                        new TranslateAnimation(0, -0.4f * w, 0, 0.3f * h);
                    break;
                case 3:
                    a2 = entering ? new TranslateAnimation(0.3f * w, 0, h, 0) :
                        new TranslateAnimation(0, 0.3f * w, 0, -0.4f * h);
                    break;
                case 4:
                    a2 = entering ? new TranslateAnimation(-0.4f * w, 0, 0.3f * h, 0) :
                        new TranslateAnimation(0, w, 0, 0.3f * h);
                    break;
                default:
                    // Taken at ANGLE_0. Entering starts at (0.3w, -0.4h) and leaving ends at
                    // (0.3w, h); for a 500x800 view these are (150, -320) and (150, 800).
                    a2 = entering ? new TranslateAnimation(0.3f * w, 0, -0.4f * h, 0) :
                        new TranslateAnimation(0, 0.3f * w, 0, h);
                }
                a2.setDuration((long) duration);
                a2.setFillAfter(true);
                set.addAnimation(a2);
            } break;
            case 4: {
                float fromY = 0;
                float toY = 0;
                float fromX = 0;
                float toX = 0;

                // At ANGLE_0 this takes case 1. Entering starts h below the resting place, for
                // example 800 for an 800-pixel view, and leaving moves down by h. An angle value
                // with no case here would leave all four offsets at 0.
                switch (buildAngleMap()[angle.ordinal()]) {
                case 1:
                    fromY = entering ? h : 0;
                    toY = entering ? 0 : h;
                    break;
                case 2:
                    fromX = entering ? -w : 0;
                    toX = entering ? 0 : -w;
                    break;
                case 3:
                    fromY = entering ? -h : 0;
                    toY = entering ? 0 : -h;
                    break;
                case 4:
                    fromX = entering ? w : 0;
                    toX = entering ? 0 : w;
                    break;
                }

                Animation a = new TranslateAnimation(fromX, toX, fromY, toY);
                a.setDuration((long) duration);
                a.setFillAfter(true);
                set.addAnimation(a);
            } break;
            case 5: {
                float fromY = 0;
                float toY = 0;
                float fromX = 0;
                float toX = 0;

                switch (buildAngleMap()[angle.ordinal()]) {
                case 1:
                    // Mirrors slide from bottom with -h, so entering comes down from one view
                    // height above.
                    fromY = entering ? -h : 0;
                    toY = entering ? 0 : -h;
                    break;
                case 2:
                    fromX = entering ? w : 0;
                    toX = entering ? 0 : w;
                    break;
                case 3:
                    fromY = entering ? h : 0;
                    toY = entering ? 0 : h;
                    break;
                case 4:
                    fromX = entering ? -w : 0;
                    toX = entering ? 0 : -w;
                    break;
                }

                Animation a = new TranslateAnimation(fromX, toX, fromY, toY);
                a.setDuration((long) duration);
                a.setFillAfter(true);
                set.addAnimation(a);
            } break;
        }

        // None builds no visible motion and never starts the set. It hands the end notice, with
        // false, straight to the owner's dispatcher handler, and posts nothing when callbackHost
        // is null.
        if (type == AnimationType.CBAnimationTypeNone) {
            if (callbackHost != null) {
                // AnimationEnd is an inner class of the owner, so it is created through that owner
                // instance.
                callbackHost.owner.dispatcher.handler.post(callbackHost.owner.new AnimationEnd(show, false));
            }
        } else {
            // Any type other than None gets here, including types that map to 0. The DeferredPost
            // is queued for round(600) = 600 ms no matter when the set ends; the bounce entrance
            // finishes at 540 ms, before it runs.
            Handler handler = ChartboostHelper.getInstance().handler;
            handler.postDelayed(new DeferredPost(callbackHost, show), Math.round(duration));
            view.startAnimation(set);
        }
    }

    /**
     * Opens the named file in the activity's private storage and reads one serialized object. Any
     * failure, such as a missing file or an unknown class, returns null; only a failure while
     * closing is printed.
     */
    public static Object readObjectFromFile(FacebookShare activity, String path) {
        InputStream inputStream = null;
        Object object = null;
        try {
            inputStream = activity.openFileInput(path);
            object = new ObjectInputStream(inputStream).readObject();
        } catch (Exception e) {
        } finally {
            try {
                // Only the file stream is closed, and it is still null when opening failed.
                if (inputStream != null) inputStream.close();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
        return object;
    }
}
