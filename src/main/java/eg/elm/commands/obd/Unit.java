/*
 * Units a data response can report; RpmDataResponse returns RPM.
 */
package eg.elm.commands.obd;

public enum Unit {
	PERCENT,
    CELCIUS_DEG,
    KILOPASCAL,
    RPM,
    KM_PER_HOUR,
    DEG_BEF_TDC,
    GRAMS_PER_SEC,
    VOLTS,
    SECONDS,
    KILOMETERS,
    RATIO,
    COUNT,
    PASCAL,
    RATIO_MA,
    NEWTONMETERS,
    MINUTES,
	NONE;
}
