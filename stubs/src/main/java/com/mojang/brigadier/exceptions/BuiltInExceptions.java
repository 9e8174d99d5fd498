// Stand-in for Mojang's brigadier (not served by any registry): BuiltInExceptions, the reader / argument / dispatcher errors (English texts).
package com.mojang.brigadier.exceptions;

/**
 * These are fixed English constants; brigadier reaches them through the replaceable
 * CommandSyntaxException.BUILT_IN_EXCEPTIONS provider, which Minecraft swaps for translated texts.
 */
public final class BuiltInExceptions {
    private BuiltInExceptions() { }

    public static final Dynamic2CommandExceptionType DOUBLE_TOO_LOW = new Dynamic2CommandExceptionType((found, min) -> "Double must not be less than " + min + ", found " + found);
    public static final Dynamic2CommandExceptionType DOUBLE_TOO_HIGH = new Dynamic2CommandExceptionType((found, max) -> "Double must not be more than " + max + ", found " + found);
    public static final Dynamic2CommandExceptionType INTEGER_TOO_LOW = new Dynamic2CommandExceptionType((found, min) -> "Integer must not be less than " + min + ", found " + found);
    public static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH = new Dynamic2CommandExceptionType((found, max) -> "Integer must not be more than " + max + ", found " + found);
    public static final DynamicCommandExceptionType LITERAL_INCORRECT = new DynamicCommandExceptionType(expected -> "Expected literal " + expected);
    public static final SimpleCommandExceptionType READER_EXPECTED_END_OF_QUOTE = new SimpleCommandExceptionType("Unclosed quoted string");
    public static final DynamicCommandExceptionType READER_INVALID_ESCAPE = new DynamicCommandExceptionType(c -> "Invalid escape sequence '" + c + "' in quoted string");
    public static final DynamicCommandExceptionType READER_INVALID_BOOL = new DynamicCommandExceptionType(v -> "Invalid bool, expected true or false but found '" + v + "'");
    public static final DynamicCommandExceptionType READER_INVALID_INT = new DynamicCommandExceptionType(v -> "Invalid integer '" + v + "'");
    public static final SimpleCommandExceptionType READER_EXPECTED_INT = new SimpleCommandExceptionType("Expected integer");
    public static final DynamicCommandExceptionType READER_INVALID_DOUBLE = new DynamicCommandExceptionType(v -> "Invalid double '" + v + "'");
    public static final SimpleCommandExceptionType READER_EXPECTED_DOUBLE = new SimpleCommandExceptionType("Expected double");
    public static final SimpleCommandExceptionType READER_EXPECTED_BOOL = new SimpleCommandExceptionType("Expected bool");
    // Minecraft's texts for the dispatcher errors.
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND = new SimpleCommandExceptionType("Unknown or incomplete command, see below for error");
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = new SimpleCommandExceptionType("Incorrect argument for command");
    public static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR = new SimpleCommandExceptionType("Expected whitespace to end one argument, but found trailing data");
}
