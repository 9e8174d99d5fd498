package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest extends ModTestBase {
    @Test
    void itemattrInfoRunsAsThePlayer() {
        run("itemattr info");
        assertFalse(chat().isEmpty());
    }
}
