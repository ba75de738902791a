/*
 * Models a nested voucher response: a wrapper holds one SuccessEntity, which carries a status code
 * and a list of MsgEntity items, each pointing at a ProductEntity that may hold a
 * FieldProductTimeEntity. Almost every member is a plain getter or setter, so objects are filled
 * field by field and read back unchanged. Two product getters work differently: getCommerce_price
 * passes the stored text through Utils.getParseMoney, and getField_product_time turns the two
 * stored second timestamps into a text description. Neither of these getters changes state, so
 * they can be called in any order and any number of times.
 */
package com.jalvovio.bean;

import com.jalvovio.util.Utils;

import java.util.List;

public class CsVouchersMsgInfo {

    /**
     * The single payload, which stays null until setSuccess is called, so callers reading
     * getSuccess must handle null.
     */
    private SuccessEntity success;

    public void setSuccess(SuccessEntity success) {
        this.success = success;
    }

    public SuccessEntity getSuccess() {
        return success;
    }

    public static class SuccessEntity {
        /**
         * Status code kept as text exactly as set; nothing here checks or parses it.
         */
        private String code;
        /**
         * The list reference is stored as given and not copied, so later changes to the caller's
         * list show through getMsg.
         */
        private List<MsgEntity> msg;

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(List<MsgEntity> msg) {
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public List<MsgEntity> getMsg() {
            return msg;
        }

        /**
         * One entry in the message list, with a nested product and its own title, status, amount,
         * money, day count, validity date and type strings, all kept as raw text.
         */
        public static class MsgEntity {
            private ProductEntity product;
            private String p_title;
            private String status;
            private String c_amount;
            private String p_money;
            private String count_day;
            private String validity_date;
            private String type;

            public void setProduct(ProductEntity product) {
                this.product = product;
            }

            public void setP_title(String p_title) {
                this.p_title = p_title;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setC_amount(String c_amount) {
                this.c_amount = c_amount;
            }

            public void setP_money(String p_money) {
                this.p_money = p_money;
            }

            public void setCount_day(String count_day) {
                this.count_day = count_day;
            }

            public void setValidity_date(String validity_date) {
                this.validity_date = validity_date;
            }

            public void setType(String type) {
                this.type = type;
            }

            public ProductEntity getProduct() {
                return product;
            }

            public String getP_title() {
                return p_title;
            }

            public String getStatus() {
                return status;
            }

            public String getC_amount() {
                return c_amount;
            }

            public String getP_money() {
                return p_money;
            }

            public String getCount_day() {
                return count_day;
            }

            public String getValidity_date() {
                return validity_date;
            }

            public String getType() {
                return type;
            }

            /**
             * Product details: most values are plain strings, field_recommend_category is an
             * untyped Object, and field_product_time is a nested entity that is read only as a
             * derived time description.
             */
            public static class ProductEntity {
                private String product_id;
                private String commerce_product_sku;
                private String commerce_product_title;
                private String field_products_type;
                private FieldProductTimeEntity field_product_time;
                private String field_start_amount;
                private String field_expected_annual;
                private String field_monthly_advance_degre;
                private String field_wanf_earnings;
                private String field_cumulative_yields;
                /**
                 * Declared as Object so any value type can be stored; callers must check its
                 * runtime type before casting.
                 */
                private Object field_recommend_category;
                private String field_proce;
                private String field_product_total_amount;
                private String field_deadline;
                private String field_remaining_amount;
                private String field_new_net_worth;
                
                private String field_year_margin;//年化收益率

                
                public void setField_year_margin(String field_year_margin) {
					this.field_year_margin = field_year_margin;
				}

				public void setField_remaining_amount(String field_remaining_amount) {
					this.field_remaining_amount = field_remaining_amount;
				}

				public void setField_new_net_worth(String field_new_net_worth) {
					this.field_new_net_worth = field_new_net_worth;
				}

				public void setProduct_id(String product_id) {
					this.product_id = product_id;
				}

				public void setField_deadline(String field_deadline) {
					this.field_deadline = field_deadline;
				}

				public void setField_wanf_earnings(String field_wanf_earnings) {
					this.field_wanf_earnings = field_wanf_earnings;
				}

				private String commerce_price;//购买金额
                
                
                
                

				public void setCommerce_price(String commerce_price) {
					this.commerce_price = commerce_price;
				}

				public void setField_product_total_amount(
						String field_product_total_amount) {
					this.field_product_total_amount = field_product_total_amount;
				}

				public void setField_products_type(String field_products_type) {
                    this.field_products_type = field_products_type;
                }

                /**
                 * The setter takes the entity, but the matching getter returns a derived String,
                 * so code holding this object cannot get the entity back through a getter.
                 */
                public void setField_product_time(FieldProductTimeEntity field_product_time) {
                    this.field_product_time = field_product_time;
                }

                public void setField_start_amount(String field_start_amount) {
                    this.field_start_amount = field_start_amount;
                }

                public void setField_recommend_category(Object field_recommend_category) {
                    this.field_recommend_category = field_recommend_category;
                }

                public void setField_cumulative_yields(String field_cumulative_yields) {
                    this.field_cumulative_yields = field_cumulative_yields;
                }

                public void setCommerce_product_title(String commerce_product_title) {
                    this.commerce_product_title = commerce_product_title;
                }

                public void setField_expected_annual(String field_expected_annual) {
                    this.field_expected_annual = field_expected_annual;
                }

                public void setField_monthly_advance_degre(String field_monthly_advance_degre) {
                    this.field_monthly_advance_degre = field_monthly_advance_degre;
                }

                public void setCommerce_product_sku(String commerce_product_sku) {
                    this.commerce_product_sku = commerce_product_sku;
                }

                public void setField_proce(String field_proce) {
                    this.field_proce = field_proce;
                }

                public String getField_year_margin() {
					return field_year_margin;
				}

                public String getField_remaining_amount() {
					return field_remaining_amount;
				}
                
                public String getField_new_net_worth() {
					return field_new_net_worth;
				}
                
                public String getProduct_id() {
					return product_id;
				}
                
                public String getField_deadline() {
					return field_deadline;
				}
                
                public String getField_wanf_earnings() {
					return field_wanf_earnings;
				}
                
                /**
                 * Returns the stored price after Utils.getParseMoney rather than the raw text
                 * given to setCommerce_price, so a get followed by a set may not store the
                 * original value.
                 */
                public String getCommerce_price() {
					return Utils.getParseMoney(commerce_price);
				}
                
                
                public String getField_product_total_amount() {
					return field_product_total_amount;
				}

                public String getField_products_type() {
                    return field_products_type;
                }

                // 时间戳为秒，比较开始与结束时间得出剩余购买时间的描述
                public String  getField_product_time() {
					// Starts as null so that a missing entity or any failure below ends with null
					// being returned.
					String subTime = null;
					try {
						// If field_product_time was never set, the next call throws
						// NullPointerException; the catch below handles it and the method returns
						// null.
						FieldProductTimeEntity fieldProductTimeEntity = field_product_time;
						String value1 = fieldProductTimeEntity.getValue();
						String value2 = fieldProductTimeEntity.getValue2();
						// Both seconds values become milliseconds, and scaling both by 1000 keeps
						// their order, so the comparisons below give the same result as on the raw
						// seconds. Null or non-numeric text throws NumberFormatException here,
						// which the catch handles.
						long value1Time = Long.parseLong(value1)*1000;
						long value2Time = Long.parseLong(value2)*1000;
						// A start later than the end means purchase has ended: value "500" and
						// value2 "200" give 500000 > 200000 and return "购买已结束".
						if (value1Time > value2Time) {
							subTime = "购买已结束";
							return subTime;
						}
						// Equal start and end, such as both "300", return "无" (none) without
						// calling Utils.
						if (value1Time == value2Time) {
							subTime = "无";
							return subTime;
						}
						// Reached only when the start is before the end, e.g. value "200" and
						// value2 "500". The raw seconds string value2 is passed here, not the
						// millisecond value computed above.
						subTime = Utils.getSubTime(value2);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					return subTime;
                }
                

                public String getField_start_amount() {
                    return field_start_amount;
                }

                public Object getField_recommend_category() {
                    return field_recommend_category;
                }

                public String getField_cumulative_yields() {
                    return field_cumulative_yields;
                }

                public String getCommerce_product_title() {
                    return commerce_product_title;
                }

                public String getField_expected_annual() {
                    return field_expected_annual;
                }

                public String getField_monthly_advance_degre() {
                    return field_monthly_advance_degre;
                }

                public String getCommerce_product_sku() {
                    return commerce_product_sku;
                }

                public String getField_proce() {
                    return field_proce;
                }

                /**
                 * Holds the two timestamps used by getField_product_time, plus timezone and date
                 * type text; that method reads only value and value2.
                 */
                public static class FieldProductTimeEntity {
                    /**
                     * Start timestamp in seconds, stored as text and parsed only when
                     * getField_product_time runs.
                     */
                    private String value;
                    private String timezone;
                    private String timezone_db;
                    private String date_type;
                    /**
                     * End timestamp in seconds; it is also the value handed to Utils.getSubTime
                     * while the purchase window is still open.
                     */
                    private String value2;

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public void setTimezone(String timezone) {
                        this.timezone = timezone;
                    }

                    public void setTimezone_db(String timezone_db) {
                        this.timezone_db = timezone_db;
                    }

                    public void setDate_type(String date_type) {
                        this.date_type = date_type;
                    }

                    public void setValue2(String value2) {
                        this.value2 = value2;
                    }

                    public String getValue() {
                        return value;
                    }

                    public String getTimezone() {
                        return timezone;
                    }

                    public String getTimezone_db() {
                        return timezone_db;
                    }

                    public String getDate_type() {
                        return date_type;
                    }

                    public String getValue2() {
                        return value2;
                    }
                }
            }
        }
    }
}
