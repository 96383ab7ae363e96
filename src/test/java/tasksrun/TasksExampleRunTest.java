package tasksrun;
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class TasksExampleRunTest {
    @org.junit.Test public void run() throws Exception { example.TasksExample.run(org.robolectric.RuntimeEnvironment.getApplication(), System.out); }
}
