/*
 * Holds a section's id, subject, description and title, along with a list of Choice objects. The
 * reset methods and setEnabled accept a value and change nothing.
 */
package com.landelio.pmgclasses.data;

import java.util.ArrayList;

public class QuizSection {
    String id, subject, description, title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to that
     * list show up here.
     */
    public void setOptions(ArrayList<Choice> passageData) {
        this.options = passageData;
    }

    public void setEnabled(boolean optionsCount) {
        // does nothing
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void resetId(String id) {
        // does nothing
    }

    public ArrayList<Choice> getOptions() {
        return options;
    }

    /**
     * Starts as an empty list, so getOptions returns an empty list rather than null until
     * setOptions runs.
     */
    ArrayList<Choice> options = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void resetSubject(String subject) {
        // does nothing
    }

    public void resetDescription(String description) {
        // does nothing
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
