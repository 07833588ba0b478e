// Replacement for the GalleryFinal library: picker theme (ignored: the system picker keeps its own look).
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static class Builder {
        public Builder setTitleBarBgColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
