/*
 * Lists the selectable count units, each with a factor, a DirType and a display name. MainActivity
 * turns a count into total tex as plies × factor × count for DIRECT units and plies × factor ÷
 * count for INDIRECT ones. It reverses the same formula for the second unit.
 */
package pl.ixlezo.staubli.enums;

import java.math.BigDecimal;
import java.math.RoundingMode;

public enum Parameter {

    TEX(BigDecimal.ONE, DirType.DIRECT, "Tex"),
    DTEX(BigDecimal.ONE.divide(BigDecimal.TEN), DirType.DIRECT, "Dtex"),
    /**
     * 1/9 does not terminate, so the division needs a scale and rounding mode; a plain divide, as
     * used for DTEX, would throw. For example, 90 denier gives about 10 tex.
     */
    DENIER(BigDecimal.ONE.divide(BigDecimal.valueOf(9), 14, RoundingMode.HALF_UP), DirType.DIRECT, "Denier"),

    NEK(BigDecimal.valueOf(886.5), DirType.INDIRECT, "Nek (worsted)"),
    NEW(BigDecimal.valueOf(1939.22), DirType.INDIRECT, "New (woollen)"),
    NEC(BigDecimal.valueOf(591),
            DirType.INDIRECT, "Nec (cotton)"),
    NM(BigDecimal.valueOf(1000), DirType.INDIRECT, "Nm"),
    LBS(BigDecimal.valueOf(34.35), DirType.DIRECT, "Lbs"),
    LEA(BigDecimal.valueOf(1666.66666666), DirType.INDIRECT, "Lea"),
    DEWSBURY(BigDecimal.valueOf(1000).multiply(BigDecimal.valueOf(31)), DirType.INDIRECT, "Dewsbury");

    private BigDecimal factor;
    private DirType dirType;
    private String prettyName;

    private Parameter(BigDecimal factor, DirType dirType, String prettyName) {
        this.factor = factor;
        this.dirType = dirType;
        this.prettyName = prettyName;
    }

    public BigDecimal getFactor() {
        return factor;
    }

    public DirType getDirType() {
        return dirType;
    }

    public String getPrettyName() {
        return prettyName;
    }

    /**
     * The spinners' ArrayAdapter labels items with toString, so this makes the pretty name the
     * visible text.
     */
    @Override
    public String toString() {
        return getPrettyName();
    }
}
