/*
 * Pairs a long amount with a list of CsAmountItemInfo entries through public fields that any code
 * can write.
 */
package com.jalvovio.bean;

import java.util.List;

public class CsAmountInfo {
    public long amount;
    public List<CsAmountItemInfo> order;

    @Override
    public String toString() {
        return "CsAmountInfo [amount=" + amount + ", order=" + order + "]";
    }

}
