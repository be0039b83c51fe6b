package com.dradaren.vsimrti.rti.commandLine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Makes a public field of a parameter class a command line option for {@link CLIParser}. A boolean
 * field is a flag (true when given); any other field is a String that takes the option's value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CommandLineOption {

    String shortOption();

    String longOption();

    /** Name of the value in the usage text; unused for flags. */
    String argName() default "";

    String description();
}
