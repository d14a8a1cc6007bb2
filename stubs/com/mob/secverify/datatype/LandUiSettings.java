// Stand-in for the SecVerify SDK, a sign-in service that can't be had here: the auth page's look,
// kept by name as the Builder was given it.
package com.mob.secverify.datatype;

import java.util.HashMap;

public class LandUiSettings {

    private final HashMap<String, Object> values;

    private LandUiSettings(HashMap<String, Object> values) {
        this.values = values;
    }

    /**
     * The setting under this name, as the Builder was given it, or the fallback where it was not set.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String name, T fallback) {
        return values.containsKey(name) ? (T) values.get(name) : fallback;
    }

    public static class Builder {
        private final HashMap<String, Object> values = new HashMap<>();

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setImmersiveTheme(boolean immersive) { return set("immersiveTheme", immersive); }
        public Builder setImmersiveStatusTextColorBlack(boolean black) { return set("immersiveStatusTextColorBlack", black); }
        public Builder setNavCloseImgId(int id) { return set("navCloseImgId", id); }
        public Builder setLogoImgId(int id) { return set("logoImgId", id); }
        public Builder setLogoWidth(int width) { return set("logoWidth", width); }
        public Builder setLogoHeight(int height) { return set("logoHeight", height); }
        public Builder setLogoOffsetY(int offset) { return set("logoOffsetY", offset); }
        public Builder setNumberOffsetY(int offset) { return set("numberOffsetY", offset); }
        public Builder setNumberSizeId(int size) { return set("numberSizeId", size); }
        public Builder setSloganOffsetY(int offset) { return set("sloganOffsetY", offset); }
        public Builder setLoginBtnOffsetY(int offset) { return set("loginBtnOffsetY", offset); }
        public Builder setLoginBtnImgId(int id) { return set("loginBtnImgId", id); }
        public Builder setLoginBtnTextId(String text) { return set("loginBtnTextId", text); }
        public Builder setLoginBtnTextSize(int size) { return set("loginBtnTextSize", size); }
        public Builder setSwitchAccHidden(boolean hidden) { return set("switchAccHidden", hidden); }
        public Builder setCheckboxHidden(boolean hidden) { return set("checkboxHidden", hidden); }
        public Builder setCheckboxDefaultState(boolean checked) { return set("checkboxDefaultState", checked); }
        public Builder setCheckboxImgId(int id) { return set("checkboxImgId", id); }
        public Builder setAgreementOffsetBottomY(int offset) { return set("agreementOffsetBottomY", offset); }
        public Builder setAgreementColorId(int color) { return set("agreementColorId", color); }
        public Builder setAgreementTextStart(String text) { return set("agreementTextStart", text); }
        public Builder setAgreementTextEnd(String text) { return set("agreementTextEnd", text); }
        public Builder setAgreementCmccText(String text) { return set("agreementCmccText", text); }
        public Builder setAgreementCuccText(String text) { return set("agreementCuccText", text); }
        public Builder setAgreementCtccText(String text) { return set("agreementCtccText", text); }
        public Builder setStartActivityTransitionAnim(int enter, int exit) { return set("startActivityTransitionAnim", new int[] {enter, exit}); }
        public Builder setFinishActivityTransitionAnim(int enter, int exit) { return set("finishActivityTransitionAnim", new int[] {enter, exit}); }

        public LandUiSettings build() {
            return new LandUiSettings(new HashMap<>(values));
        }
    }
}
