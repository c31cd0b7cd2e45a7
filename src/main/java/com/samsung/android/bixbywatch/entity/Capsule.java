/*
 * Value object for a capsule: id, name, icon and image URLs, new and favorite flags and version,
 * with every string argument passed through SimpleUtil.emptyIfNull. equals and hashCode use the
 * same seven fields and leave out isDefaultFavorite, which is set only afterwards through
 * setDefaultFavorite. CapsuleComparator sorts capsules by name using locale-aware collation, and
 * isValid checks that id, name and icon URL are non-empty.
 */
package com.samsung.android.bixbywatch.entity;

import android.text.TextUtils;

import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

/**
 * Capsule entity
 */
public class Capsule {
    private String id;
    private String name;
    private String iconUrl;
    private String imageUrl;
    private boolean isFavorite;
    /**
     * Not part of equals or hashCode, so two capsules that differ only in this flag are equal.
     */
    private boolean isDefaultFavorite;
    private boolean isNew;
    private String version;

    public Capsule(String id, String iconUrl, String imageUrl, boolean isNew, boolean isFavorite, String version, String name) {
        this.id = SimpleUtil.emptyIfNull(id);
        this.iconUrl = SimpleUtil.emptyIfNull(iconUrl);
        this.imageUrl = SimpleUtil.emptyIfNull(imageUrl);
        this.isNew = isNew;
        this.isFavorite = isFavorite;
        this.version = SimpleUtil.emptyIfNull(version);
        this.name = SimpleUtil.emptyIfNull(name);
    }

    public void setDefaultFavorite(boolean favorite) {
        this.isDefaultFavorite = favorite;
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isDefaultFavorite() {
        return isDefaultFavorite;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "id :" + id + "\nname :" + name + "\niconUrl :" +
                iconUrl + "\n";
    }

    public static class CapsuleComparator implements Comparator<Capsule> {
        private Locale locale;

        public CapsuleComparator(Locale locale) {
            this.locale = locale;
        }

        @Override
        public int compare(Capsule o1, Capsule o2) {
            // A new Collator is made on each compare; PRIMARY strength ignores case and accent
            // differences, so "Éclair" and "eclair" compare as 0.
            Collator collator = Collator.getInstance(locale);
            collator.setStrength(Collator.PRIMARY);
            return collator.compare(o1.getName(), o2.getName());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() means an instance of a subclass never equals a plain Capsule.
        if (o == null || getClass() != o.getClass()) return false;
        Capsule capsule = (Capsule) o;
        return id.equals(capsule.id) &&
                iconUrl.equals(capsule.iconUrl) &&
                imageUrl.equals(capsule.imageUrl) &&
                isNew == capsule.isNew &&
                isFavorite == capsule.isFavorite &&
                version.equals(capsule.version) &&
                name.equals(capsule.name);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal capsules get equal hashes.
        return Objects.hash(id, iconUrl, imageUrl, isNew, isFavorite, version, name);
    }

    /**
     * TextUtils.isEmpty is true for null or length zero; the image URL and version may be empty
     * and the capsule still counts as valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                !TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(iconUrl);
    }
}
