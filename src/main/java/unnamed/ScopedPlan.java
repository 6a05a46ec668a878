/*
 * Plan node that evaluates by asking its source to resolve its scope. rebind returns a new node
 * with the rebound scope and the same source, and it leaves this node unchanged.
 */
package unnamed;

import java.util.ArrayList;

public final class ScopedPlan extends PlanNode {
   public final PlanSource source;
   public final Path2 scope;

   public ScopedPlan(PlanSource source, Path2 scope) {
      super(0);
      this.source = source;
      this.scope = scope;
   }

   @Override
   public final PlanResult evaluate() {
      // Each evaluation starts with a new empty list, so no results carry over between calls.
      ArrayList resolved = new ArrayList<>();
      return this.source.resolve(this.scope, resolved);
   }

   @Override
   public final PlanNode rebind(BindingMap map) {
      Path2 newScope = this.scope.withBindings(map);
      return new ScopedPlan(this.source, newScope);
   }
}
