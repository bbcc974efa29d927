/*
 * Models SMT sorts: base types identified by an int code, and function types made of base input
 * types and a base output type. The three known codes have shared constants, and basetype returns
 * those constants for known codes. toString(asFun) renders SMT-LIB sort text, where asFun adds the
 * "() " prefix that declare-fun needs for a constant. Base types are equal when their codes are
 * equal, and function types when output and inputs match position by position. The fun factories
 * split or copy their arguments before building a FunctionType.
 */
package de.lorronix.inf.ti.graphterm.smt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SmtType {
    private static final int BT_BOOL = 0;
    private static final int BT_INTEGER = 1;
    private static final int BT_REAL = 2;

    /**
     * Shared instances for the known codes; equality still compares codes, so a separately built
     * BaseType with the same code is equal to these.
     */
    public static final BaseType BOOL = new BaseType(BT_BOOL);
    public static final BaseType INTEGER = new BaseType(BT_INTEGER);
    public static final BaseType REAL = new BaseType(BT_REAL);

    @Override
    public String toString() {
        return toString(false);
    }

    public abstract String toString(boolean asFun);

    public static class BaseType extends SmtType {
        private int type;

        BaseType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Override
        public int hashCode() {
            // The hash is the code, which matches equals comparing only the code.
            return type;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof BaseType) {
                BaseType bto = (BaseType)o;
                if (bto.type == this.type) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }

        @Override
        public String toString(boolean asFun) {
            String prefix = asFun ? "() " : "";
            switch (type) {
                case BT_BOOL:
                    return prefix + "Bool";
                case BT_INTEGER:
                    return prefix + "Int";
                case BT_REAL:
                    return prefix + "Real";
                default:
                    // Unknown codes still render; e.g. code 7 gives "Type7", or "() Type7" with
                    // asFun.
                    return prefix + "Type" + type;
            }
        }
    }

    public static class FunctionType extends SmtType {
        private List<BaseType> inputs;
        private BaseType output;

        FunctionType(List<BaseType> inputs, BaseType output) {
            // The view blocks changes through getInputTypes; both fun factories pass a freshly
            // built list, so callers cannot change it through their own reference either.
            this.inputs = Collections.unmodifiableList(inputs);
            this.output = output;
        }

        public List<BaseType> getInputTypes() {
            return inputs;
        }

        public SmtType getOutputType() {
            return output;
        }

        @Override
        public int hashCode() {
            return inputs.hashCode() * 31 + output.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof FunctionType) {
                FunctionType fto = (FunctionType)o;
                // Equal objects have equal hashes, so differing hashes reject quickly before the
                // element-wise comparison.
                if (fto.hashCode() != this.hashCode()) {
                    return false;
                }
                if (!fto.output.equals(this.output)) {
                    return false;
                }
                if (fto.inputs.size() != this.inputs.size()) {
                    return false;
                }
                for (int i = 0; i < this.inputs.size(); ++i) {
                    if (!fto.inputs.get(i).equals(this.inputs.get(i))) {
                        return false;
                    }
                }
                return true;
            }
            else {
                return false;
            }
        }

        @Override
        public String toString(boolean asFun) {
            StringBuilder buf = new StringBuilder();

            buf.append("(");
            boolean fst = true;
            for (BaseType type : inputs) {
                if (!fst) {
                    buf.append(" ");
                }
                fst = false;
                buf.append(type.toString());
            }
            buf.append(") ");

            buf.append(output.toString());

            return buf.toString();
        }
    }

    public static BaseType basetype(int type) {
        switch (type) {
            case BT_BOOL:
                return BOOL;
            case BT_INTEGER:
                return INTEGER;
            case BT_REAL:
                return REAL;
            default:
                // An unknown code gets a new instance on each call; these instances are equal by
                // code but not identical.
                return new BaseType(type);
        }
    }

    /**
     * The last argument is the output and the rest are inputs; e.g. fun(BOOL) has no inputs and
     * renders as "() Bool", and calling it with no arguments throws IllegalArgumentException.
     */
    public static FunctionType fun(BaseType... types) {
        if (types.length == 0) {
            throw new IllegalArgumentException();
        }

        List<BaseType> inputs = new ArrayList<>(types.length-1);
        for (int i = 0; i < types.length-1; ++i) {
            inputs.add(types[i]);
        }
        BaseType output = types[types.length-1];

        return new FunctionType(inputs, output);
    }
    public static FunctionType fun(List<BaseType> inputs, BaseType output) {
        List<BaseType> is = new ArrayList<>(inputs);
        return new FunctionType(is, output);
    }

}
