package seed.prie.iuc.morpheusApp;

import org.junit.After;

/** Base of the job tests: the work a test leaves running ends within it (see StandIns.drain). */
public abstract class AppTest {

    @After
    public void drain() throws Exception {
        StandIns.drain();
    }
}
