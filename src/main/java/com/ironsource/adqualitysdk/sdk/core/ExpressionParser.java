package com.ironsource.adqualitysdk.sdk.core;

import android.util.Pair;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.IntHashHelper;

public final class ExpressionParser {
   public static final String IF;
   public static final String ELSE;
   public static final String FOR;
   public static final String WHILE;
   public static final String NULL;
   public static final String CALL_KEYWORD;
   public static final String LBRACE;
   public static final String FUNCTION;
   public static final String FUNCTION_SEPARATOR;
   public static final String RETURN;
   public static final String BREAK;
   public static final String CONTINUE;
   public static final String ACTION_LIST_KEYWORD;
   public static final HashMap expressionCache;
   public static final HashMap statementCache;
   public int index = 0;
   public int depth = 0;
   public byte scopeCounter = 0;

   public final Expression parseAdditive(List tokens) {
      Expression left = this.parseMultiplicative(tokens);
      while (this.index < tokens.size()) {
         String operator = this.consume(tokens).value;
         byte choice = -1;
         switch (operator.hashCode()) {
            case 43:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 0;
               }
               break;
            case 45:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 1;
               }
               break;
            case 1376:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 2;
               }
               break;
            case 1440:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 3;
               }
         }

         switch (choice) {
            case 0:
               left = intern(new AddExpr(left, this.parseMultiplicative(tokens)));
               continue;
            case 1:
               left = intern(new SubtractExpr(left, this.parseMultiplicative(tokens)));
               continue;
            case 2:
               return intern(new IncrementExpr((Identifier)left));
            case 3:
               return intern(new DecrementExpr((Identifier)left));
         }

         --this.index;
         break;
      }

      return left;
   }

   public final Expression parseEquality(List tokens) {
      Expression left = this.parseRelational(tokens);
      if (this.index < tokens.size()) {
         String operator = this.consume(tokens).value;
         byte choice = -1;
         switch (operator.hashCode()) {
            case 1216:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 0;
               }
               break;
            case 3968:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 1;
               }
         }

         switch (choice) {
            case 0:
               return intern(new AndExpr(left, this.parseEquality(tokens)));
            case 1:
               return intern(new OrExpr(left, this.parseEquality(tokens)));
            default:
               --this.index;
         }
      }

      return left;
   }

   public final Expression parsePostfix(List tokens) {
      Expression expr = this.parsePrimary(tokens);

      while(this.index < tokens.size()) {
         String operator = this.consume(tokens).value;
         byte choice = -1;
         switch (operator.hashCode()) {
            case 46:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 0;
               }
               break;
            case 91:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 1;
               }
         }

         switch (choice) {
            case 0:
               expr = this.parseFunctionCall(expr, tokens);
               break;
            case 1:
               Expression indexExpr = this.parseTernary(tokens);
               this.expect(this.consume(tokens), StringFog.decrypt("", ""), indexExpr, StringFog.decrypt("", ""));
               Token nextToken = this.consume(tokens);
               if (nextToken.value.equals(StringFog.decrypt("", ""))) {
                  Expression assignValue = this.parseTernary(tokens);
                  expr = intern(new IndexAssignExpr(expr, indexExpr, assignValue));
                  break;
               }

               --this.index;
               expr = intern(new IndexExpr(expr, indexExpr));
               break;
            default:
               --this.index;
               return expr;
         }
      }

      return expr;
   }

   public final Expression parseMultiplicative(List tokens) {
      Expression left = this.parsePostfix(tokens);
      while (this.index < tokens.size()) {
         String operator = this.consume(tokens).value;
         byte choice = -1;
         switch (operator.hashCode()) {
            case 37:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 2;
               }
               break;
            case 42:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 0;
               }
               break;
            case 47:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 1;
               }
         }

         switch (choice) {
            case 0:
               left = intern(new MultiplyExpr(left, this.parsePostfix(tokens)));
               break;
            case 1:
               left = intern(new DivideExpr(left, this.parsePostfix(tokens)));
               break;
            case 2:
               left = intern(new ModuloExpr(left, this.parsePostfix(tokens)));
               break;
            default:
               --this.index;
               return left;
         }
      }

      return left;
   }

   public final Expression parseTernary(List tokens) {
      Expression condition = this.parseEquality(tokens);
      if (this.index < tokens.size() && this.peek(tokens).value.equals(StringFog.decrypt("", ""))) {
         ++this.index;
         Expression thenExpr = this.parseTernary(tokens);
         this.expect(this.consume(tokens), StringFog.decrypt("", ""), thenExpr, StringFog.decrypt("", ""));
         Expression elseExpr = this.parseTernary(tokens);
         return intern(new TernaryExpr(condition, thenExpr, elseExpr));
      } else {
         return condition;
      }
   }

   public final Expression parsePrimary(List tokens) {
      Token token = this.consume(tokens);
      TokenType tokenType = token.type;
      if (tokenType == TokenType.IDENTIFIER) {
         String name = token.value;
         Token op = this.consume(tokens);
         byte choice = -1;
         switch (op.value.hashCode()) {
            case 40:
               if (op.value.equals(StringFog.decrypt("", ""))) {
                  choice = 1;
               }
               break;
            case 61:
               if (op.value.equals(StringFog.decrypt("", ""))) {
                  choice = 0;
               }
         }

         switch (choice) {
            case 0:
               Identifier target = (Identifier)intern(new Identifier(name));
               Expression value = this.parseTernary(tokens);
               return intern(new AssignExpr(target, value));
            case 1:
               return intern(new FunctionCallExpr(name, this.parseList(tokens, StringFog.decrypt("", ""), new ExpressionItemParser(this))));
            default:
               --this.index;
               return intern(new Identifier(name));
         }
      }

      if (tokenType == TokenType.STRING || tokenType == TokenType.INTEGER || tokenType == TokenType.DECIMAL || tokenType == TokenType.BOOLEAN) {
         if (tokenType == TokenType.INTEGER) {
            try {
               Integer intValue = Integer.parseInt(token.value);
               return intern(new IntegerLiteral(intValue));
            } catch (Exception e) {
               try {
                  Long longValue = Long.parseLong(token.value);
                  return intern(new LongLiteral(longValue));
               } catch (Exception e1) {
                  // not a number either: kept as a string literal below
               }
            }
         } else {
            if (tokenType == TokenType.DECIMAL) {
               Double decimalValue = Double.parseDouble(token.value);
               return intern(new DecimalLiteral(decimalValue));
            }

            if (tokenType == TokenType.BOOLEAN) {
               Boolean booleanValue = Boolean.parseBoolean(token.value);
               return intern(new BooleanLiteral(booleanValue));
            }
         }

         return intern(new StringLiteral(token.value));
      }

      if (tokenType == TokenType.TEMPLATE) {
         return intern(new TemplateLiteral(token.value));
      }

      if (tokenType == TokenType.KEYWORD) {
         String keyword = token.value;
         byte choice = -1;
         switch (keyword.hashCode()) {
            case 3392903:
               if (keyword.equals(NULL)) {
                  choice = 0;
               }
               break;
            case 109801339:
               if (keyword.equals(CALL_KEYWORD)) {
                  choice = 1;
               }
         }

         switch (choice) {
            case 0:
               // takes the NullLiteral class lock before reading its shared instance
               synchronized (NullLiteral.class) {
               }
               return NullLiteral.INSTANCE;
            case 1:
               this.expect(this.consume(tokens), StringFog.decrypt("", ""), token, StringFog.decrypt("", ""));
               Expression innerExpr = intern(new Identifier(CALL_KEYWORD));
               return this.parseFunctionCall(innerExpr, tokens);
            default:
               return null;
         }
      }

      if (tokenType != TokenType.OPERATOR) {
         this.fail(StringFog.decrypt("", "") + token);
         throw null;
      }

      String operator = token.value;
      switch (operator.hashCode()) {
         case 33:
            if (operator.equals(StringFog.decrypt("", ""))) {
               Expression operand = this.parsePostfix(tokens);
               return intern(new NotExpr(operand));
            }
            break;
         case 40:
            if (operator.equals(StringFog.decrypt("", ""))) {
               Expression innerExpr = this.parseTernary(tokens);
               Expression parenExpr = intern(new ParenExpr(innerExpr));
               this.expect(this.consume(tokens), StringFog.decrypt("", ""), parenExpr, StringFog.decrypt("", ""));
               return parenExpr;
            }
            break;
         case 45:
            if (operator.equals(StringFog.decrypt("", ""))) {
               Integer zero = 0;
               Expression lit = intern(new IntegerLiteral(zero));
               Expression operand = this.parsePrimary(tokens);
               return intern(new SubtractExpr(lit, operand));
            }
            break;
         case 91:
            if (operator.equals(StringFog.decrypt("", ""))) {
               ArrayList elements = this.parseList(tokens, StringFog.decrypt("", ""), new ExpressionItemParser(this));
               return intern(new ArrayLiteral(elements));
            }
            break;
         case 123:
            if (operator.equals(LBRACE)) {
               HashMap entries = new HashMap();
               ArrayList pairs = this.parseList(tokens, StringFog.decrypt("", ""), new PairItemParser(this));
               Iterator pairIterator = pairs.iterator();

               while(pairIterator.hasNext()) {
                  Object element = pairIterator.next();
                  Pair pair = (Pair)element;
                  entries.put(pair.first, pair.second);
               }

               return intern(new ObjectLiteral(entries));
            }
      }

      this.fail(StringFog.decrypt("", "") + token.value);
      throw null;
   }

   public final Statement parseStatement(ArrayList tokens) {
      Token tok = this.consume(tokens);
      String keyword = tok.value;
      switch (keyword.hashCode()) {
         case -934396624:
            if (keyword.equals(RETURN)) {
               Token next = this.peek(tokens);
               Statement returnStmt;
               if (next.value.equals(StringFog.decrypt("", ""))) {
                  returnStmt = internStatement(new ReturnStatement((Expression)null));
               } else {
                  Expression ret = this.parseTernary(tokens);
                  returnStmt = internStatement(new ReturnStatement(ret));
               }

               this.expect(this.consume(tokens), StringFog.decrypt("", ""), returnStmt, StringFog.decrypt("", ""));
               return returnStmt;
            }
            break;
         case -567202649:
            if (keyword.equals(CONTINUE)) {
               this.expectAndSkip(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
               return internStatement(new ContinueStatement());
            }
            break;
         case 59:
            if (keyword.equals(StringFog.decrypt("", ""))) {
               return internStatement(new ExpressionStatement((Expression)null));
            }
            break;
         case 123:
            if (keyword.equals(LBRACE)) {
               return this.parseBlock(tokens);
            }
            break;
         case 3357:
            if (keyword.equals(IF)) {
               this.expectAndSkip(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
               Expression condition = this.parseTernary(tokens);
               this.expect(this.consume(tokens), StringFog.decrypt("", ""), condition, StringFog.decrypt("", ""));
               Statement thenStmt = this.parseStatement(tokens);
               Statement elseStmt = null;
               if (this.index < tokens.size() && this.peek(tokens).value.equals(ELSE)) {
                  ++this.index;
                  elseStmt = this.parseStatement(tokens);
               }

               return internStatement(new IfStatement(condition, thenStmt, elseStmt, this.scopeCounter));
            }
            break;
         case 101577:
            if (keyword.equals(FOR)) {
               this.expectAndSkip(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
               String initEnd = StringFog.decrypt("", "");
               Expression init;
               if (!this.peek(tokens).value.equals(initEnd)) {
                  init = this.parseTernary(tokens);
                  this.expect(this.consume(tokens), initEnd, init, IntHashHelper.format("", "", initEnd));
               } else {
                  init = null;
                  ++this.index;
               }

               Expression condition = this.parseTernary(tokens);
               this.expect(this.consume(tokens), StringFog.decrypt("", ""), condition, StringFog.decrypt("", ""));
               String updateEnd = StringFog.decrypt("", "");
               Expression update = null;
               if (!this.peek(tokens).value.equals(updateEnd)) {
                  update = this.parseTernary(tokens);
                  this.expect(this.consume(tokens), updateEnd, update, IntHashHelper.format("", "", updateEnd));
               } else {
                  ++this.index;
               }

               Statement body = this.parseStatement(tokens);
               return internStatement(new RepeatParser(init, condition, update, body));
            }
            break;
         case 115131:
            if (keyword.equals(FUNCTION)) {
               String blockStart = LBRACE;
               this.expectAndSkip(tokens, blockStart, StringFog.decrypt("", ""));
               Block thoughtBlock = this.parseBlock(tokens);
               this.expectAndSkip(tokens, FUNCTION_SEPARATOR, StringFog.decrypt("", ""));
               this.expectAndSkip(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
               Token nameToken = this.consume(tokens);
               TokenType expectedType = TokenType.IDENTIFIER;
               String hint = StringFog.decrypt("", "");
               if (!nameToken.type.equals(expectedType)) {
                  this.fail(buildMessage(expectedType.toString(), nameToken.type.toString(), thoughtBlock, hint));
                  throw null;
               }

               Identifier functionName = (Identifier)intern(new Identifier(nameToken.value));
               this.expectAndSkip(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
               this.expectAndSkip(tokens, blockStart, StringFog.decrypt("", ""));
               Block body = this.parseBlock(tokens);
               return internStatement(new FunctionDeclaration(thoughtBlock, body, functionName));
            }
            break;
         case 116519:
            if (keyword.equals(ACTION_LIST_KEYWORD)) {
               ArrayList actions = this.parseList(tokens, StringFog.decrypt("", ""), new ActionItemParser(this));
               return internStatement(new ActionList(actions));
            }
            break;
         case 94001407:
            if (keyword.equals(BREAK)) {
               this.expectAndSkip(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
               return internStatement(new BreakStatement());
            }
            break;
         case 113101617:
            if (keyword.equals(WHILE)) {
               this.expectAndSkip(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
               Expression condition = this.parseTernary(tokens);
               this.expectAndSkip(tokens, StringFog.decrypt("", ""), StringFog.decrypt("", ""));
               return internStatement(new WhileChain(condition, this.parseStatement(tokens)));
            }
            break;
         default:
            break;
      }

      --this.index;
      Expression expr = this.parseTernary(tokens);
      this.expect(this.consume(tokens), StringFog.decrypt("", ""), expr, StringFog.decrypt("", ""));
      return internStatement(new ExpressionStatement(expr));
   }

   public final Expression parseFunctionCall(Expression target, List tokens) {
      Token nameToken = this.consume(tokens);
      ArrayList prefixItems = null;
      if (nameToken.type != TokenType.IDENTIFIER) {
         throw new ParseException(this.depth, StringFog.decrypt("", "") + nameToken, null);
      }

      String name = nameToken.value;
      Token next = this.consume(tokens);
      if (next.value.equals(StringFog.decrypt("", ""))) {
         prefixItems = this.parseList(tokens, StringFog.decrypt("", ""), new PrefixItemParser(this));
         this.expect(this.consume(tokens), StringFog.decrypt("", ""), prefixItems, StringFog.decrypt("", ""));
      } else if (!next.value.equals(StringFog.decrypt("", ""))) {
         --this.index;
         return intern(new PropertyAccessExpr(target, name));
      }

      ArrayList arguments = this.parseList(tokens, StringFog.decrypt("", ""), new ExpressionItemParser(this));
      return intern(new MethodCallExpr(target, name, prefixItems, arguments));
   }

   public final ArrayList parseList(List tokens, String endDelimiter, TokenListParser parser) {
      ArrayList items = new ArrayList();
      if (this.consume(tokens).value.equals(endDelimiter)) {
         return items;
      } else {
         --this.index;
         Object item = parser.parse(tokens);
         items.add(item);

         Token next;
         for(next = this.consume(tokens); next.value.equals(StringFog.decrypt("", "")); next = this.consume(tokens)) {
            Object nextItem = parser.parse(tokens);
            items.add(nextItem);
         }

         this.expect(next, endDelimiter, items, MessageBuilder.build("", "", StringBuilderHelper.append("", "", new StringBuilder(), endDelimiter)));
         return items;
      }
   }

   public final Expression parseRelational(List tokens) {
      Expression left = this.parseAdditive(tokens);
      if (this.index < tokens.size()) {
         String operator = this.consume(tokens).value;
         byte choice = -1;
         switch (operator.hashCode()) {
            case 60:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 0;
               }
               break;
            case 62:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 1;
               }
               break;
            case 1084:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 2;
               }
               break;
            case 1921:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 3;
               }
               break;
            case 1952:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 4;
               }
               break;
            case 1983:
               if (operator.equals(StringFog.decrypt("", ""))) {
                  choice = 5;
               }
         }

         switch (choice) {
            case 0:
               return intern(new LessThanExpr(left, this.parseRelational(tokens)));
            case 1:
               return intern(new GreaterThanExpr(left, this.parseRelational(tokens)));
            case 2:
               return intern(new NotEqualExpr(left, this.parseRelational(tokens)));
            case 3:
               return intern(new LessOrEqualExpr(left, this.parseRelational(tokens)));
            case 4:
               return intern(new EqualityMatcher(left, this.parseRelational(tokens)));
            case 5:
               return intern(new GreaterOrEqualExpr(left, this.parseRelational(tokens)));
            default:
               --this.index;
         }
      }

      return left;
   }

   public final Block parseBlock(ArrayList tokens) {
      ArrayList statements = new ArrayList();
      ++this.scopeCounter;
      byte blockScopeId = this.scopeCounter;

      for(Token nextToken = this.peek(tokens); !nextToken.value.equals(StringFog.decrypt("", "")); nextToken = this.peek(tokens)) {
         ++this.depth;
         Object stmt = this.parseStatement(tokens);
         statements.add(stmt);
      }

      ++this.index;
      ++this.depth;
      --this.scopeCounter;
      return (Block)internStatement(new Block(statements, blockScopeId));
   }

   public final Token peek(List tokens) {
      try {
         return this.index < tokens.size() ? (Token)tokens.get(this.index) : null;
      } catch (Exception e) {
         throw new ParseException(this.depth, StringFog.decrypt("", ""), e);
      }
   }

   public final Token consume(List tokens) {
      try {
         if (this.index < tokens.size()) {
            return (Token)tokens.get(this.index++);
         } else {
            throw new ParseException(this.depth, StringFog.decrypt("", ""), null);
         }
      } catch (Exception ex) {
         throw new ParseException(this.depth, StringFog.decrypt("", ""), ex);
      }
   }

   public final void expect(Token token, String expected, Object tokenIteratorSnapshot, String expectedDisplay) {
      if (!token.value.equals(expected)) {
         this.fail(
            buildMessage(
               MessageBuilder.build("", "", StringBuilderHelper.append("", "", new StringBuilder(), expected)),
               MessageBuilder.build("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(token.value)),
               tokenIteratorSnapshot,
               expectedDisplay
            )
         );
         throw null;
      }
   }

   public final void expectAndSkip(ArrayList tokens, String expected, String expectedDisplay) {
      this.expect(this.consume(tokens), expected, null, expectedDisplay);
   }

   public final void fail(String message) {
      throw new ParseException(this.depth, message, null);
   }

   // returns the cached equal expression if there is one, otherwise caches this one
   public static Expression intern(Expression expression) {
      Expression existing = (Expression)expressionCache.get(expression);
      if (existing == null) {
         expressionCache.put(expression, expression);
         return expression;
      } else {
         return existing;
      }
   }

   public static Statement internStatement(Statement statement) {
      Statement existing = (Statement)statementCache.get(statement);
      if (existing == null) {
         statementCache.put(statement, statement);
         return statement;
      } else {
         return existing;
      }
   }

   static {
      StringFog.decrypt("", "");
      IF = StringFog.decrypt("", "");
      ELSE = StringFog.decrypt("", "");
      FOR = StringFog.decrypt("", "");
      WHILE = StringFog.decrypt("", "");
      RETURN = StringFog.decrypt("", "");
      BREAK = StringFog.decrypt("", "");
      CONTINUE = StringFog.decrypt("", "");
      LBRACE = StringFog.decrypt("", "");
      FUNCTION = StringFog.decrypt("", "");
      FUNCTION_SEPARATOR = StringFog.decrypt("", "");
      NULL = StringFog.decrypt("", "");
      CALL_KEYWORD = StringFog.decrypt("", "");
      ACTION_LIST_KEYWORD = StringFog.decrypt("", "");
      expressionCache = new HashMap();
      statementCache = new HashMap();
   }

   public static Pair parsePair(ExpressionParser parser, List tokens) {
      Token keyToken = parser.consume(tokens);
      if (keyToken.type != TokenType.STRING) {
         throw new ParseException(parser.depth, StringFog.decrypt("", "") + keyToken, null);
      } else {
         String key = keyToken.value;
         parser.expect(parser.consume(tokens), StringFog.decrypt("", ""), key, StringFog.decrypt("", ""));
         Object valueExpr = parser.parseTernary(tokens);
         return new Pair(key, valueExpr);
      }
   }

   public static String buildMessage(String expected, String found, Object tokenIteratorSnapshot, String hint) {
      String location = tokenIteratorSnapshot != null ? StringFog.decrypt("", "") + tokenIteratorSnapshot : "";
      return StringBuilderHelper.append("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(expected).append(location), found)
         .append(hint != null ? IntHashHelper.format("", "", hint) : "")
         .toString();
   }
}
