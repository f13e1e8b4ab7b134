package com.belvadex.taskmanager

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Philippine peso. Amounts are integer centavos; `pesos * 100` is rounded once at the
 * input boundary and formatted back at display time.
 */
object Money {

    /** The Philippine peso sign, U+20B1. */
    val SYMBOL = "₱"

    /**
     * US symbols fix '.' as decimal and ',' as grouping, the same characters parse strips or
     * accepts.
     */
    private val FORMAT = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US))

    /** "1,234.50" / "₱1,234.5" → 123450; "150" → 15000; "abc" → null. */
    fun parse(text: String?): Long? {
        if (text.isNullOrBlank()) return null
        val stripped = buildString {
            // Drops the sign, commas and spaces: "₱1,234.50" → "1234.50". Malformed leftovers such
            // as "1.2.3" become null via runCatching.
            for (c in text) if (c.isDigit() || c == '.' || c == '-') append(c)
        }
        // These pass the filter but are not numbers.
        if (stripped.isEmpty() || stripped == "-" || stripped == ".") return null
        return runCatching {
            // "12.345" → 1234.5 → 1235 centavos: half-up rounding at the third decimal.
            BigDecimal(stripped).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong()
        }.getOrNull()
    }

    /** 123450 → "1,234.50"; null → "". */
    fun format(centavos: Long?): String =
        if (centavos == null) "" else FORMAT.format(BigDecimal.valueOf(centavos, 2))

    /** 123450 → "₱ 1,234.50"; null → "". */
    fun display(centavos: Long?): String =
        if (centavos == null) "" else "$SYMBOL ${format(centavos)}"
}
