/*
 * Holds one sale report row: a description, a price and a currency, plus long counts and double
 * farotage figures for the yesterday, 7-day and 30-day periods named by its fields. Only the two
 * constructors set the fields, and equality, hashing and the text form all cover all nine of them,
 * so two reports match only when every figure matches.
 */
package com.elviza.play.dto;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class SaleReportDTO {

	private double price;
    @NotNull
    private String description;
    @NotNull
    private String currency;
    private long countYesterday;
    private long count30Days;
    private long count7Days;
    private double farotageYesterday;
    private double farotage30Days;
    private double farotage7Days;

    /**
     * Create a new instance of {@link SaleReportDTO}.
     */
    public SaleReportDTO(@NotNull String description, double price, @NotNull String currency, long countYesterday, long count30Days, long count7Days, double farotageYesterday, double farotage30Days, double farotage7Days) {
        super();
        this.description = description;
        this.price = price;
        this.currency = currency;
        this.countYesterday = countYesterday;
        this.count30Days = count30Days;
        this.count7Days = count7Days;
        this.farotageYesterday = farotageYesterday;
        this.farotage30Days = farotage30Days;
        this.farotage7Days = farotage7Days;
    }

    /**
     * Create a new instance of {@link SaleReportDTO}.
     */
    public SaleReportDTO() {
        // Empty strings and zeros fill every field, so the no-argument form never leaves
        // description or currency null.
        this("", 0, "", 0, 0, 0, 0, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SaleReportDTO)) {
            return false;
        }
        SaleReportDTO other = (SaleReportDTO) o;
        // Doubles are compared with Double.compare, so NaN equals NaN while 0.0 and -0.0 differ,
        // which matches Double.hashCode below and keeps equal reports hashing alike.
        return Objects.equals(description, other.description)
                && Double.compare(price, other.price) == 0
                && Objects.equals(currency, other.currency)
                && countYesterday == other.countYesterday
                && count30Days == other.count30Days
                && count7Days == other.count7Days
                && Double.compare(farotageYesterday, other.farotageYesterday) == 0
                && Double.compare(farotage30Days, other.farotage30Days) == 0
                && Double.compare(farotage7Days, other.farotage7Days) == 0;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the usual multiply-by-31 step, and a null string adds 0.
        int result = description != null ? description.hashCode() : 0;
        result = result * 31 + Double.hashCode(price);
        result = result * 31 + (currency != null ? currency.hashCode() : 0);
        result = result * 31 + Long.hashCode(countYesterday);
        result = result * 31 + Long.hashCode(count30Days);
        result = result * 31 + Long.hashCode(count7Days);
        result = result * 31 + Double.hashCode(farotageYesterday);
        result = result * 31 + Double.hashCode(farotage30Days);
        result = result * 31 + Double.hashCode(farotage7Days);
        return result;
    }

    @Override
    public String toString() {
        return "SaleReportDTO(description=" + description + ", price=" + price + ", currency=" + currency
                + ", countYesterday=" + countYesterday + ", count30Days=" + count30Days + ", count7Days=" + count7Days
                + ", farotageYesterday=" + farotageYesterday + ", farotage30Days=" + farotage30Days + ", farotage7Days="
                + farotage7Days + ")";
    }
}
