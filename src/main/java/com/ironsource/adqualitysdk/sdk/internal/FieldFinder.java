package com.ironsource.adqualitysdk.sdk.internal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Finds fields of a class by type and modifier criteria, optionally including
 * the fields of its superclasses.
 */
public class FieldFinder {

    /**
     * Find the first field in the target class with a type name that starts
     * with the provided case-insensitive prefix.
     *
     * @param targetClass the class to search for the field in.
     * @param typePrefix  the case-insensitive type prefix to match.
     * @return the matching field or {@code null} if none is found.
     */
    public final Field findFieldByTypeName(final Class targetClass, final String typePrefix) {
        final ConfigurableFieldMatcher matcher = new ConfigurableFieldMatcher() {
            @Override
            @SuppressWarnings("unchecked")
            public final boolean matches(final Field field) {
                return field.getType().getName().toLowerCase().startsWith(typePrefix.toLowerCase());
            }
        };

        synchronized (FieldFinder.class) {
            if (matchedFields == null) {
                matchedFields = new ArrayList<>();
            }
            matchedFields.clear();
            collectMatching(targetClass, matcher, matchedFields);
            return matchedFields.isEmpty() ? null : matchedFields.get(0);
        }
    }

    /**
     * Finds the first field in {@code hostClass} whose type matches {@code fieldType}.
     *
     * @param hostClass the class to inspect for matching fields.
     * @param fieldType the expected field type to search for.
     * @param <T>       the type parameter of the searched field type.
     * @return the first matching field, or {@code null} if none is found.
     */
    @SuppressWarnings("unchecked")
    public final <T> Field findFieldByType(final Class hostClass,
                                           final Class<T> fieldType) {
        synchronized (FieldFinder.class) {
            if (criteria == null) {
                criteria = new TrackedClassConfig();
            }
            criteria.setTargetClass(fieldType);
            return findFirstField(hostClass, criteria);
        }
    }

    /**
     * Find the first field of {@code fieldHost} that matches the given criteria.
     */
    @SuppressWarnings("unchecked")
    public final Field findFirstField(final Class fieldHost, final TrackedClassConfig criteria) {
        synchronized (FieldFinder.class) {
            if (matchedFields == null) {
                matchedFields = new ArrayList<>();
            }
            matchedFields.clear();
            collectFields(fieldHost, criteria, matchedFields);
            return matchedFields.isEmpty() ? null : matchedFields.get(0);
        }
    }

    /**
     * Find (and force accessible) fields in the given class.
     *
     * @param host the host class to inspect for fields.
     * @return a list with all filtered fields that match the criteria. Never {@code null}.
     */
    public final List<Field> findAllFields(final Class host, final TrackedClassConfig criteria) {
        List<Field> fields = new ArrayList<>();
        collectFields(host, criteria, fields);
        return fields;
    }

    private List<Field> matchedFields;
    private TrackedClassConfig criteria;
    private ConfigurableFieldMatcher matcher;

    /**
     * Find (and force accessible) fields in the given class.
     *
     * @param host          the host class to inspect for fields.
     * @param classCriteria the fields extract criteria.
     * @param targetList    the list which will have all filtered fields appended. Not {@code null}.
     */
    private void collectFields(final Class host, final TrackedClassConfig classCriteria,
                               final List<Field> targetList) {
        synchronized (FieldFinder.class) {
            if (matcher == null) {
                matcher = new ConfigurableFieldMatcher();
            }
            matcher.setCriteria(classCriteria);
            collectMatching(host, matcher, targetList);
        }
    }

    /**
     * Builder for {@link TrackedClassConfig}.
     *
     * @return a new criteria builder.
     */
    public static TrackedClassConfig.Builder newCriteria() {
        return new TrackedClassConfig.Builder();
    }

    /**
     * Accepts fields that satisfy the configured criteria, passing over as many
     * matches as the criteria asks for before accepting one.
     */
    class ConfigurableFieldMatcher {

        private TrackedClassConfig criteria;
        private int skipCount;

        private ConfigurableFieldMatcher() {
        }

        /**
         * Set the new criteria and prepare the matcher to filter the specified fields.
         *
         * @param criteria the criteria to use.
         */
        public final void setCriteria(final TrackedClassConfig criteria) {
            this.criteria = criteria;
            skipCount = criteria.getMaxDepth();
        }

        /**
         * Get the config that matcher was built with.
         */
        public final TrackedClassConfig getCriteria() {
            return criteria;
        }

        /**
         * @return {@code true} if this {@code field} is matching the provided criteria.
         */
        @SuppressWarnings("unchecked")
        public boolean matches(final Field field) {
            if (criteria == null) {
                return false;
            }
            // Modifiers does not match? => Not OK.
            if ((field.getModifiers() & criteria.getRequiredModifiers())
                    != criteria.getRequiredModifiers()
                    || (field.getModifiers() & criteria.getForbiddenModifiers()) != 0) {
                return false;
            }

            // Field type is on the exclude list? => Not OK.
            if (criteria.getTrackedClasses().contains(field.getType())) {
                return false;
            }

            final boolean typeMatches = criteria.isEnabled()
                    ? field.getType().equals(criteria.getTargetClass())
                    : criteria.getTargetClass().isAssignableFrom(field.getType());

            // Expected type will match?
            if (typeMatches) {
                if (skipCount == 0) {
                    return true;
                } else {
                    --skipCount;
                }
            }

            // By default, class will not match (false).
            return false;
        }
    }

    /**
     * Get the fields for a certain class. If the criteria asks for superclasses, the
     * fields of the class hierarchy are collected; otherwise
     * {@link Class#getDeclaredFields()} is used, falling back to {@link Class#getFields()}.
     *
     * @param targetClass the class for which to get the fields.
     */
    @SuppressWarnings("unchecked")
    private static Field[] getFieldsFor(final Class targetClass, final TrackedClassConfig criteria) {
        if (criteria != null && criteria.includesSuperclasses()) {
            return collectFieldsWithSupers(targetClass,
                    criteria.includesSuperclasses(),
                    criteria.getSuperclassDepth(), null);
        } else {
            try {
                return targetClass.getDeclaredFields();
            } catch (Error e) {
                return targetClass.getFields();
            }
        }
    }

    /**
     * Get an array of declared and public fields for the host class, and optionally its superclasses.
     *
     * @param hostClass       the host class of the desired field.
     * @param onwardSuperTree if {@code true}, search in the super classes as well. If {@code false}
     *                        only the class entered by the user is searched.
     * @param maxSuperDepth   the number of superclasses to search when {@code onwardSuperTree} is
     *                        {@code true}; a negative value means no limit.
     * @param skipClasses     class names handed to the class check that picks the first class
     *                        to read. Can be {@code null}.
     * @return an array of fields matching the criteria or an empty array.
     */
    public static Field[] collectFieldsWithSupers(final Class hostClass,
                                                  final boolean onwardSuperTree, int maxSuperDepth,
                                                  final List<String> skipClasses) {
        Class contextClass = hostClass;
        // Find first non-skipped class.
        while (contextClass != null && !JavaReflect.isAllowed(contextClass, skipClasses)) {
            contextClass = contextClass.getSuperclass();
        }

        Field[] fieldsArray = {};
        if (contextClass != null) {
            Field[] declaredFields = {}, publicFields = {};
            try {
                declaredFields = contextClass.getDeclaredFields();
            } catch (Error ignored) {
            }

            try {
                publicFields = contextClass.getFields();
            } catch (Error ignored) {
            }


            fieldsArray = JavaReflect.concat(declaredFields, publicFields);
            if (!onwardSuperTree) {
                return new LinkedHashSet<>(Arrays.asList(fieldsArray)).toArray(new Field[0]);
            }

            contextClass = contextClass.getSuperclass();
            int level = 0;
            while (contextClass != null && level != maxSuperDepth) {
                try {
                    fieldsArray = JavaReflect.concat(fieldsArray,
                            contextClass.getDeclaredFields());
                } catch (Error ignored) {
                }
                try {
                    fieldsArray = JavaReflect.concat(fieldsArray,
                            contextClass.getFields());
                } catch (Error ignored) {
                }
                contextClass = contextClass.getSuperclass();
                ++level;
            }
        }
        return new LinkedHashSet<>(Arrays.asList(fieldsArray)).toArray(new Field[0]);
    }

    /**
     * Collect all fields accepted by the matcher in the provided field host.
     *
     * @param hostClass the field host to extract the fields from.
     * @param matcher   the matcher to use.
     * @param targetList the list to fill with results.
     */
    private void collectMatching(final Class hostClass,
                                 final ConfigurableFieldMatcher matcher,
                                 final List<Field> targetList) {

        final Field[] fields = getFieldsFor(hostClass, matcher.getCriteria());
        for (final Field field : fields) {
            if (!matcher.matches(field)) {
                continue;
            }
            field.setAccessible(true);
            targetList.add(field);
        }
    }
}
