/*
 * An Action that, by id, cancels work for a WorkRuntime and then reschedules through
 * SchedulerSupport.schedule. With id 0 it runs a database transaction cancelling each work id
 * returned by a blocking WorkSpec query, committing only if every cancellation returns normally.
 * Any other id cancels the platform JobScheduler's pending jobs, runs a blocking WorkSpec database
 * call, and reschedules.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

public final class WorkCleanupTask implements Action {
   public final int id;
   public final WorkRuntime params;

   public WorkCleanupTask(WorkRuntime params, int id) {
      super();
      this.id = id;
      this.params = params;
   }

   @Override
   public final Object invoke() {
      int id = this.id;
      Unit unit = Unit.INSTANCE;
      WorkRuntime params = this.params;
      switch (id) {
         case 0: {
            WorkDatabase database = params.database;
            // endTransaction runs in finally; if a cancellation throws, setTransactionSuccessful
            // is skipped, the transaction is not committed and schedule is not reached.
            database.beginTransaction();
            try {
               WorkSpecQueries queries = database.workSpecDao();
               // performBlocking runs on the DAO's database with flags true and false; each
               // returned id is cancelled inside this transaction.
               for (String workId : (List<String>) CommonUtils.performBlocking(queries.database, true, false, new ModeFunction(20))) {
                  WorkCancellation.cancelWorkById(params, workId);
               }

               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            // Runs only after the transaction has ended.
            SchedulerSupport.schedule(params.configuration, database, params.schedulers);
            return unit;
         }
         default: {
            WorkDatabase database = params.database;
            Context context = params.context;
            String tag = JobSchedulerHelper.TAG;
            // On API level 34 and later, cancelAll is first called on the scheduler from
            // JobSchedulers.forWorkManager(context).
            if (Build.VERSION.SDK_INT >= 34) {
               JobSchedulers.forWorkManager(context).cancelAll();
            }

            // The platform scheduler comes from the "jobscheduler" system service; each pending
            // job JobSchedulerHelper returns is cancelled by id, and a null or empty list cancels
            // nothing.
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
            ArrayList jobs = JobSchedulerHelper.getPendingJobs(context, jobScheduler);
            if (jobs != null && !jobs.isEmpty()) {
               int size = jobs.size();
               int i = 0;
               while (i < size) {
                  Object job = jobs.get(i);
                  i++;
                  JobSchedulerHelper.cancelJob(jobScheduler, ((JobInfo) job).getId());
               }
            }

            ((Number) CommonUtils.performBlocking(database.workSpecDao().database, false, true, new ModeFunction(25))).intValue();
            // Runs once the blocking call above returns, whose int result is read and discarded.
            SchedulerSupport.schedule(params.configuration, database, params.schedulers);
            return unit;
         }
      }
   }
}
