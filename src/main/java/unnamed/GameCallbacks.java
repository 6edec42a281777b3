/*
 * Declares the callback contract a game host implements: enabled, pending-work and suspended
 * queries, error reports, item added, changed and removed notices, tier transitions, and slot
 * events over several items. Nested inside are small id holders built on IndexedEnum, static
 * attribute id arrays, and single-method listener interfaces.
 */
package unnamed;

import com.obralin.daredrive.R;

import app.core.Item;

public interface GameCallbacks {
    /**
     * Four slot ids, 0 to 3. The constructor is private, so no other instances can be made outside
     * this type.
     */
    final class Slot extends IndexedEnum {
        private Slot(int id) { super(id); }
        public static Slot SLOT_0 = new Slot(0);
        public static Slot SLOT_1 = new Slot(1);
        public static Slot SLOT_2 = new Slot(2);
        public static Slot SLOT_3 = new Slot(3);
    }

    /**
     * Five tier ids, 0 to 4, built the same way as Slot.
     */
    final class Tier extends IndexedEnum {
        private Tier(int id) { super(id); }
        public static Tier TIER_0 = new Tier(0);
        public static Tier TIER_1 = new Tier(1);
        public static Tier TIER_2 = new Tier(2);
        public static Tier TIER_3 = new Tier(3);
        public static Tier TIER_4 = new Tier(4);
    }

    /**
     * Two direction ids, 0 and 1. Unlike the Slot and Tier constants, these fields are final.
     */
    final class Direction extends IndexedEnum {
        private Direction(int id) { super(id); }
        public static final Direction FORWARD = new Direction(0);
        public static final Direction BACKWARD = new Direction(1);
    }

    /**
     * The payload is untyped, so the implementer must know its type from context.
     */
    interface ResultHandler {
        void onResult(Direction direction, Object payload);
    }

    interface EventHandler {
        void onEvent(Direction direction);
    }

    /** Styleable attribute id arrays. */
    final class AttrIds {
        /**
         * The only per-instance state. The no-argument constructor leaves it 0; the arrays below
         * are static and shared.
         */
        public int value;

        public static final int[] multiSelectAttrs = new int[] {
            R.attr.multi_select
        };

        public static final int[] loginAttrs = new int[] {
            R.attr.confirm_logout, R.attr.fetch_user_info,
            R.attr.login_text, R.attr.logout_text
        };

        public static final int[] photoAttrs = new int[] {
            R.attr.show_pictures, R.attr.extra_fields,
            R.attr.show_title_bar, R.attr.title_text,
            R.attr.done_button_text, R.attr.title_bar_background,
            R.attr.done_button_background
        };

        public static final int[] locationAttrs = new int[] {
            R.attr.radius_in_meters, R.attr.results_limit,
            R.attr.search_text, R.attr.show_search_box
        };

        public static final int[] cropAttrs = new int[] {
            R.attr.preset_size, R.attr.is_cropped
        };

        public AttrIds() {}

        public AttrIds(int value) {
            this.value = value;
        }
    }

    interface FrameListener {
        /**
         * The rotation is untyped, and scale is boxed, so it can be null.
         */
        void onFrame(byte[] data, Object rotation,
            AttrIds input, AttrIds output, Float scale
        );
    }

    boolean isEnabled();

    void onError(ErrorInfo info);

    boolean hasPendingWork();

    boolean isSuspended();

    interface Completable {
        void onComplete();
    }

    void onItemAdded(Item item);

    void onItemChanged(Item item);

    void onItemRemoved(Item item);

    boolean handleTransition(Tier tier,
        ErrorInfo before, ErrorInfo after
    );

    boolean handleEvent(
        Slot slot, boolean pushPop,
        Item selected, Item topItem, Item overlay,
        Item top, Item bottom, Item tray,
        Item current);

    interface Executable {
        void run();
    }

    interface Performer {
        void perform();
    }

    interface Cancelable {
        void cancel();
    }

    interface Dismissible {
        void dismiss();
    }

    interface Marker {}
}
