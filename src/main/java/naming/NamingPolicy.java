/*
 * Lists five naming policies, with ordinals in declaration order, so reordering the constants
 * changes their ordinals.
 */
package naming;

public enum NamingPolicy {
    NO_POLICY,
    IDENTITY,
    CAMEL_CASE,
    PASCAL_CASE,
    LOWER_CASE_WITH_UNDERSCORES;
}
