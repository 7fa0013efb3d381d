/*
 * Pairs a plan id with its display name. toString returns the name, so an ArrayAdapter of these
 * shows names, while getId gives the id.
 */
package com.zenrero.misscall.model;

/**
 * An SMS plan offered on the profile screen. The spinner shows its name.
 */
public class ModelSMSPlan {
    private final String id;
    private final String name;

    public ModelSMSPlan(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
