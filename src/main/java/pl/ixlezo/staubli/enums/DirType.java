/*
 * Chooses how MainActivity applies a unit's factor: DIRECT multiplies by the count and INDIRECT
 * divides by it.
 */
package pl.ixlezo.staubli.enums;

public enum DirType {

    DIRECT, INDIRECT;
}
