/*
 * Base for deserialized police-service replies: Gson fills Results, whose tblAnswer carries a
 * numeric and a text answer code. containsError reads the numeric code and maps it through
 * PoliceError.getValue, so subclasses inherit this check alongside their own fields.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

public abstract class PoliceErrorResponse {
    @SerializedName("Results")
    private Results mResults;
    public PoliceErrorResponse() { }

    public PoliceErrorResponse.Results getResults() { return this.mResults; }

    /**
     * Returns null when Results or tblAnswer is absent; otherwise always a PoliceError, since
     * getIntAnswer boxes a primitive and never yields null. For example, 501 gives IllegalToken
     * and 0 gives Other.
     */
    public PoliceErrorResponse.PoliceError containsError() {
        PoliceErrorResponse.PoliceError e = null;
        if(this.getResults() != null && this.getResults().getTblAnswer() != null) {
            Integer error = this.getResults().getTblAnswer().getIntAnswer();
            if(error != null) {
                e = PoliceErrorResponse.PoliceError.getValue(error.intValue());
            }
        }

        return e;
    }

    public class Results {
        @SerializedName("tblAnswer")
        private PoliceErrorResponse.TblAnswer mTblAnswer;

        public Results() {
        }

        public PoliceErrorResponse.TblAnswer getTblAnswer() {
            return this.mTblAnswer;
        }
    }

    public class TblAnswer {
        @SerializedName("p_OutIntAnswer")
        private int mIntAnswer;
        @SerializedName("p_OutStrAnswer")
        private String mStrAnswer;

        public TblAnswer() {
        }

        public Integer getIntAnswer() {
            return Integer.valueOf(this.mIntAnswer);
        }

        public String getStrAnswer() {
            return this.mStrAnswer;
        }
    }

    /**
     * Numeric answer codes the police service can return, with Other as the catch-all.
     */
    public static enum PoliceError {
        UnexpectedPoliceError(104),
        IllegalParams(106),
        SessionUnspoiled(107),
        PangoRuntimeException(150),
        IllegalSessionKeyOrEmptyToken(500),
        IllegalToken(501),
        Other(-300);

        private int mValue;

        private PoliceError(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }

        private boolean compare(int i) {
            return this.getValue() == i;
        }

        /**
         * Linear scan over values() in declaration order; any code not listed falls back to Other.
         */
        public static PoliceErrorResponse.PoliceError getValue(int id) {
            PoliceErrorResponse.PoliceError[] errors = PoliceErrorResponse.PoliceError.values();

            for(int i = 0; i < errors.length; ++i) {
                if(errors[i].compare(id)) {
                    return errors[i];
                }
            }

            return Other;
        }
    }
}
