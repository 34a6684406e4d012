// Stand-in for the app's variant 2 of the multi-image-selector picker (not served by any registry):
// the same picker as MultiImageSelectorActivity, with the same extras and result.
package me.nereo.multi_image_selector;

public class MultiImageSelectorActivity2 extends MultiImageSelectorActivity {
}
