package velrato.android.features.common;

public final class R {
    public static final class anim {
    }

    public static final class animator {
    }

    public static final class array {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class font {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class interpolator {
    }

    public static final class layout {
    }

    public static final class menu {
    }

    public static final class plurals {
    }

    public static final class raw {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] attrIdsFifth = {2130968634, 2130969613, 2130969616, 2130969699, 2130969701, 2130969747, 2130969748, 2130969839};
        public static final int[] attrIdsEighth = {2130968959};
        public static final int[] attrIdsFirst = {2130968860, 2130968861, 2130968862};
        public static final int[] attrIdsFourth = {16842948, 16842964, 2130968821, 2130968856, 2130968858, 2130968859, 2130969579, 2130969624, 2130969714};
        public static final int[] attrIdsNinth = {2130969158, 2130969196, 2130969198, 2130969199, 2130969200, 2130969361, 2130969878, 2130969879};
        public static final int[] attrIdsSecond = {2130969932};
        public static final int[] attrIdsSeventh = {2130968681, 2130968853, 2130968854, 2130968990, 2130969925};
        public static final int[] attrIdsSixth = {2130969336, 2130969645};
        public static final int[] attrIdsThird = {2130969205, 2130969568, 2130969745, 2130969929};
    }

    public static final class xml {
    }
}
