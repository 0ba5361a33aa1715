// Stand-in for GalleryFinal's FunctionConfig (cn.finalteam:galleryfinal, not served; obfuscated
// names as the callers use them). It keeps the five feature switches the callers set (editing,
// cropping and the like in the library); the stand-in returns photos as they are.
package cn.finalteam.galleryfinal;

public class b_2 {
    final boolean[] switches;

    private b_2(boolean[] switches) {
        this.switches = switches;
    }

    /** The FunctionConfig builder. */
    public static class a_2 {
        private final boolean[] switches = new boolean[5];

        public a_2 a(boolean on) {
            switches[0] = on;
            return this;
        }

        public a_2 b(boolean on) {
            switches[1] = on;
            return this;
        }

        public a_2 c(boolean on) {
            switches[2] = on;
            return this;
        }

        public a_2 d(boolean on) {
            switches[3] = on;
            return this;
        }

        public a_2 e(boolean on) {
            switches[4] = on;
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2(switches.clone());
        }
    }
}
