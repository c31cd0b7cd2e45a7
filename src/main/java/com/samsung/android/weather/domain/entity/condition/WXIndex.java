/*
 * Holds one index value as filled by its Builder. The built WXIndex reads the builder's own Param,
 * and its text, value and priority stay settable afterwards. WXCondition keeps these in a list and
 * finds them by type and by category.
 */
package com.samsung.android.weather.domain.entity.condition;

/**
 * One weather index (precipitation, wind, humidity, air quality, pollen, ...). type names the
 * index, category the group it is shown in; value is its number and text its level text (or
 * other text such as a wind direction or a time).
 */
public class WXIndex {
    /**
     * The same object the builder filled, not copied.
     */
    Param param;

    private WXIndex(Param param) {
        this.param = param;
    }

    public int getType() {
        return param.type;
    }

    public int getCategory() {
        return param.category;
    }

    public int getLevel() {
        return param.level;
    }

    public String getText() {
        return param.text;
    }

    public void setText(String text) {
        param.text = text;
    }

    public float getValue() {
        return param.value;
    }

    public void setValue(float value) {
        param.value = value;
    }

    public int getPriority() {
        return param.priority;
    }

    public void setPriority(int priority) {
        param.priority = priority;
    }

    public String getUnit() {
        return param.unit;
    }

    public String getWebUrl() {
        return param.webUrl;
    }

    @Override
    public String toString() {
        return "WXIndex{" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    static class Param {
        int type;
        int category;
        int level;
        String text;
        float value;
        int priority;
        String unit;
        String webUrl;

        Param() {}

        @Override
        public String toString() {
            return "type=" + type + ", category=" + category + ", level=" + level + ", text='" + text
                    + "', value=" + value + ", priority=" + priority + ", unit='" + unit + "', webUrl='" + webUrl;
        }
    }

    public static class Builder {
        Param param;

        public Builder() {
            param = new Param();
        }

        public Builder setType(int type) {
            param.type = type;
            return this;
        }

        public Builder setCategory(int category) {
            param.category = category;
            return this;
        }

        public Builder setLevel(int level) {
            param.level = level;
            return this;
        }

        public Builder setLevelText(String levelText) {
            // Level text goes into the same text field that setText overwrites later; there is no
            // separate level text.
            param.text = levelText;
            return this;
        }

        public Builder setValue(float value) {
            param.value = value;
            return this;
        }

        public Builder setPriority(int priority) {
            param.priority = priority;
            return this;
        }

        public Builder setUnit(String unit) {
            param.unit = unit;
            return this;
        }

        public Builder setWebUrl(String webUrl) {
            param.webUrl = webUrl;
            return this;
        }

        public WXIndex build() {
            // Unset ints are 0 and strings are null, so an index built without a type has type 0
            // and matches a lookup for type 0.
            return new WXIndex(param);
        }
    }
}
