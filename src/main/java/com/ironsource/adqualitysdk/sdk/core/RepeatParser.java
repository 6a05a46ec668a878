/*
 * Loop-statement node of the script interpreter. It holds an optional initializer, a required
 * condition, an optional update and a body, and run evaluates all of them against the single scope
 * it is given. equals, hashCode and toString compare, hash and print these four parts.
 */
package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

// Loop statement: runs the initializer once, then the body and the update while the condition holds.
public final class RepeatParser extends Statement {
    public final Expression initializer;
    public final Expression condition;
    public final Expression update;
    public final Statement body;

    public RepeatParser(Expression initializer, Expression condition, Expression update, Statement body) {
        this.initializer = initializer;
        this.condition = condition;
        this.update = update;
        this.body = body;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!super.equals(that)) {
            return false;
        }
        // This cast throws ClassCastException if super.equals has accepted an object that is not a
        // RepeatParser.
        RepeatParser other = (RepeatParser) that;
        Expression initializer = this.initializer;
        if (initializer != null ? !initializer.equals(other.initializer) : other.initializer != null) {
            return false;
        }
        Expression condition = this.condition;
        if (condition != null ? !condition.equals(other.condition) : other.condition != null) {
            return false;
        }
        Expression update = this.update;
        if (update != null ? !update.equals(other.update) : other.update != null) {
            return false;
        }
        Statement body = this.body;
        if (body != null) {
            return body.equals(other.body);
        }
        return other.body == null;
    }

    @Override
    public final int hashCode() {
        Expression initializer = this.initializer;
        // Combines the parts as ((i*31 + c)*31 + u)*31 + b, with a null part counted as 0, so a
        // loop whose parts are all null hashes to 0; superclass state is not included.
        int hashCode = (initializer != null ? initializer.hashCode() : 0) * 31;
        Expression condition = this.condition;
        int hashCode2 = (hashCode + (condition != null ? condition.hashCode() : 0)) * 31;
        Expression update = this.update;
        int hashCode3 = (hashCode2 + (update != null ? update.hashCode() : 0)) * 31;
        Statement body = this.body;
        return hashCode3 + (body != null ? body.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringFog.decrypt("", ""));
        Expression initializer = this.initializer;
        if (initializer != null) {
            sb.append(initializer);
        }
        sb.append(StringFog.decrypt("", ""));
        // The condition and the body are appended even when null and then print as "null", while a
        // null initializer or update prints nothing.
        sb.append(this.condition);
        sb.append(StringFog.decrypt("", ""));
        Expression update = this.update;
        if (update != null) {
            sb.append(update);
        }
        return sb.append(StringFog.decrypt("", "")).append(this.body).toString();
    }

    @Override
    public final StatementResult run(ExecutionContext context, Scope scope) {
        Expression initializer = this.initializer;
        if (initializer != null) {
            initializer.evaluate(context, scope);
        }
        // The condition must be non-null. It is evaluated before every pass, so if it is false at
        // the start, the body runs zero times after the initializer.
        while (this.condition.evaluate(context, scope).isTruthy()) {
            StatementResult result = this.body.execute(context, scope);
            // A break result leaves the loop at once and skips the update; a return result goes
            // back to the caller unchanged.
            if (result.isBreak) {
                break;
            }
            if (result.isReturn) {
                return result;
            }
            Expression update = this.update;
            if (update != null) {
                update.evaluate(context, scope);
            }
        }
        // A normal exit and a break both give a StatementResult built with null.
        return new StatementResult(null);
    }

    @Override
    public final int measure(ExecutionContext context) {
        // Always reports 0, whatever the parts hold.
        return 0;
    }

    @Override
    public final int getLine() {
        // The line number comes from the body, not the condition, so a null body throws
        // NullPointerException here.
        return this.body.getLine();
    }
}
