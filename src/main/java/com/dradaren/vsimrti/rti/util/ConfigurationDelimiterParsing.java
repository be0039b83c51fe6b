package com.dradaren.vsimrti.rti.util;

import org.apache.commons.configuration2.HierarchicalConfiguration;

public abstract class ConfigurationDelimiterParsing {

    /**
     * Helper method that reads lists of tags from the simulation configuration file and concatenates
     * them to one string separated by the "," delimiter.
     * @param configRoot HierarchicalConfiguration instance containing the Basic Configuration
     * @param tagName The Tag identifying the list that should be read
     * @return The list of tags concatenated to one string separated by the "," delimiter.
     */
    public static String parseTag(HierarchicalConfiguration configRoot, String tagName) {
        StringBuilder concatString = new StringBuilder();

        // The delimiter is written before every element except the first, so "a", "b" become "a,b"
        // with no trailing comma.
        boolean firstElement = true;
        // A missing tag gives an empty list and therefore an empty result.
        for (Object element : configRoot.getList(tagName)) {
            if (firstElement) {
                firstElement = false;
            } else {
                concatString.append(",");
            }
            concatString.append((String) element);
        }
        return concatString.toString();
    }
}
