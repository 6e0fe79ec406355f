/*
 * Serializable pairing of one first-level category with the list of second-level categories under
 * it.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;
import java.util.List;

public class CategoryHierarchy implements Serializable {

    /**
     * Fixed serialization version; changing it stops earlier serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -7696608171367097833L;

    FirstCategory category;
    /**
     * Package-private fields, so classes in this package can read or set them without the
     * accessors.
     */
    List<SecondCategory> secondary;

    public FirstCategory getFirstCategory() {
        return category;
    }

    public void setFirstCategory(FirstCategory category) {
        this.category = category;
    }

    public List<SecondCategory> getSecondaryList() {
        return secondary;
    }

    public void setSecondaryList(List<SecondCategory> secondaryList) {
        this.secondary = secondaryList;
    }

    @Override
    public String toString() {
        // The label secondaryList names the field secondary, matching its accessors rather than
        // the field.
        return "CategoryHierarchy{" +
                "category=" + category +
                ", secondaryList=" + secondary +
                '}';
    }
}
