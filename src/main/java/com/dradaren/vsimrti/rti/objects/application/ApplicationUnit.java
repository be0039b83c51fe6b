/*
 * Base for every unit that has a name, a group and a list of application names; equals and
 * hashCode compare those three values. Subclasses add their own fields and chain to these methods
 * through super. toString returns only the field text, so each subclass can wrap it in its own
 * class label.
 */
package com.dradaren.vsimrti.rti.objects.application;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * What every simulated unit that may run applications has: a name, a group and the names of its
 * applications.
 */
public abstract class ApplicationUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final String group;

    /**
     * The list is stored as passed, without a copy, so later changes by the caller show up in
     * getApplications, equals and hashCode.
     */
    private final List<String> applications;

    protected ApplicationUnit(String name, String group, List<String> applications) {
        this.name = name;
        this.group = group;
        this.applications = applications;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public List<String> getApplications() {
        return applications;
    }

    /**
     * True when the unit runs at least one application.
     */
    public boolean hasApplication() {
        // A null list and an empty list both count as running no application.
        return applications != null && !applications.isEmpty();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(7, 101).append(name).append(group).append(applications).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Because classes must match exactly, an ApplicationRsu and an ApplicationTrafficLight
        // with identical name, group and applications are not equal.
        if (obj.getClass() != getClass()) {
            return false;
        }
        ApplicationUnit rhs = (ApplicationUnit) obj;
        return new EqualsBuilder()
                .append(name, rhs.name)
                .append(group, rhs.group)
                .append(applications, rhs.applications)
                .isEquals();
    }

    @Override
    public String toString() {
        // The text has no class name or braces; subclasses add them around it.
        return "name=" + name + ", group=" + group + ", applications=" + applications;
    }
}
