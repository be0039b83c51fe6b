/*
 * Turns a parameter class into command line options and fills an instance from parsed arguments.
 * The constructor scans the class's public fields once, builds one commons-cli Option per
 * annotated non-static field and remembers which field each option belongs to. parseArguments then
 * parses the arguments against those options and writes each given option into its field. Boolean
 * fields become flags; String fields take a value; other types are rejected when the parser is
 * built.
 */
package com.dradaren.vsimrti.rti.commandLine;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Command line parser for a parameter class whose public fields carry {@link CommandLineOption}.
 *
 * @param <T> the parameter class
 */
public class CLIParser<T> {

    private final Options options = new Options();
    /**
     * Maps each built option back to its field; parseArguments walks it in insertion order.
     */
    private final Map<Option, Field> fields = new LinkedHashMap<>();

    public CLIParser(Class<T> parameterClass) {
        // getFields returns only public fields, including inherited ones.
        for (Field field : parameterClass.getFields()) {
            CommandLineOption annotation = field.getAnnotation(CommandLineOption.class);
            // Static fields are skipped even when annotated.
            if (annotation == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // A flag takes no argument; every other accepted field is a String option with one
            // value.
            boolean flag = field.getType() == boolean.class || field.getType() == Boolean.class;
            if (!flag && field.getType() != String.class) {
                throw new IllegalArgumentException("Option field must be boolean or String: " + field);
            }
            Option.Builder builder = Option.builder(annotation.shortOption()).longOpt(annotation.longOption())
                    .desc(annotation.description()).hasArg(!flag);
            // The annotation's empty default means no argName is set, and flags never get one.
            if (!flag && !annotation.argName().isEmpty()) {
                builder.argName(annotation.argName());
            }
            Option option = builder.build();
            options.addOption(option);
            fields.put(option, field);
        }
    }

    /**
     * Sets the fields of params for every option given in args.
     *
     * @return params
     * @throws ParseException on an unknown option or a missing option value
     */
    public T parseArguments(String[] args, T params) throws ParseException {
        // Throws ParseException for an unknown option or one missing its value, before any field
        // is set.
        CommandLine line = new DefaultParser().parse(options, args);
        try {
            for (Map.Entry<Option, Field> entry : fields.entrySet()) {
                Option option = entry.getKey();
                // Fields of absent options keep their value in params, so defaults set there
                // survive.
                if (!line.hasOption(option)) {
                    continue;
                }
                Field field = entry.getValue();
                // For example "-s town -v" sets scenarioName to "town" and startVisualizer to
                // true; Field.set unboxes Boolean.TRUE for a primitive boolean field.
                field.set(params, option.hasArg() ? line.getOptionValue(option) : Boolean.TRUE);
            }
        } catch (IllegalAccessException e) {
            // Wrapped unchecked, so callers only have to handle ParseException.
            throw new IllegalStateException(e);
        }
        return params;
    }

    public Options getOptions() {
        return options;
    }
}
