/*
 * Holds one answer choice as plain strings: text, code, image, order, label and correctness. Each
 * field changes only through its set method, while the ignore methods take a value and leave every
 * field as it was.
 */
package com.landelio.pmgclasses.data;

public class Choice {
    String text;
    String code;
    String image;
    String order;
    String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
/**
 * Kept as a string like the other fields, so callers decide how its value is read; it changes only
 * through setCorrect.
 */
String correct;
    public String getText() {
        return text;
    }

    public void ignoreText(String text) {
        // does nothing
    }

    public String getImage() {
        return image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOrder() {
        return order;
    }

    public void ignoreLabel(String textLabel) {
        // does nothing
    }

    public String getCode() {
        return code;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCorrect() {
        return correct;
    }

    public void ignoreCorrect(String correct) {
        // does nothing
    }

    public void setOrder(String order) {
        this.order = order;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }
}
