/*
 * Adapts ITask to the shared RequestDispatcher: each enqueued task is wrapped in a PriorityRequest
 * under its name, with its Priority mapped onto the dispatcher's own levels.
 */
package android.support.shadow.impl;

import android.support.shadow.interfaces.ITask;
import android.support.shadow.interfaces.ITaskQueue;
import android.support.shadow.interfaces.Priority;

import com.pelraria.lib.common.network.dispatcher.IRequest;
import com.pelraria.lib.common.network.dispatcher.PriorityRequest;
import com.pelraria.lib.common.network.dispatcher.RequestDispatcher;

public class TaskQueue implements ITaskQueue {

    @Override
    public void enqueue(final ITask task) {
        // Priority is read once at enqueue time; later changes to the task's priority have no
        // effect on this request.
        IRequest.Priority priority = convert(task.priority());
        RequestDispatcher
                .getInstance()
                .dispatch(new PriorityRequest(task.name(), priority) {
                    @Override
                    public void run() {
                        task.run();
                    }
                });
    }

    /*package*/ IRequest.Priority convert(Priority priority) {
        // A null priority, or any constant not listed below, maps to NORMAL; the four listed
        // constants map by name.
        if (priority == null) {
            return IRequest.Priority.NORMAL;
        }

        switch (priority) {
            case IMMEDIATE:
                return IRequest.Priority.IMMEDIATE;
            case HIGH:
                return IRequest.Priority.HIGH;
            case NORMAL:
                return IRequest.Priority.NORMAL;
            case LOW:
                return IRequest.Priority.LOW;
        }
        return IRequest.Priority.NORMAL;
    }
}
