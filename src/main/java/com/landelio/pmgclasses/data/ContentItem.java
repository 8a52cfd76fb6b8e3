package com.landelio.pmgclasses.data;

/**
 * Immutable only for url, subtitle and title; slug and label can be replaced after construction.
 */
public class ContentItem {
    String slug,
            label,
            title,
            subtitle,
            url;

    public ContentItem(String slug, String label, String title, String subtitle, String url) {
        // Fields are package-private, so other classes in this package can read and write them
        // directly, bypassing the setters.
        this.slug = slug;
        this.label = label;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    /**
     * Returns exactly what the constructor stored; setUrl below never changes it.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // value is ignored; the url is only set through the constructor
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        // value is ignored; the subtitle is only set through the constructor
    }

    public String getTitle() {
        return title;
    }
}
