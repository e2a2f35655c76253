/*
 * Reads any JSON value into plain Java values: ArrayList for arrays, LinkedHashMap for objects,
 * and strings, numbers, booleans or null for scalars. It writes objects through the adapter
 * registered for their runtime class. Reading is iterative, with an explicit deque of parent
 * containers in place of recursion, so nesting depth does not grow the call stack. Numbers are
 * read by MessageBuilder2.readNumber using the policy given at construction.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ObjectTypeAdapter extends TypeAdapter {
   public static final ObjectAdapterFactory FACTORY = new ObjectAdapterFactory(1);
   public final JsonMapper gson;
   public final int policy;

   public ObjectTypeAdapter(JsonMapper gson, int policy) {
      this.gson = gson;
      this.policy = policy;
   }

   @Override
   public final Object read(JsonReader2 reader) throws JsonReadException {
      int token = reader.peek();
      Object current;
      switch (MessageTypes.ordinal(token)) {
         case 0:
            reader.beginArray();
            current = new ArrayList();
            break;
         case 2:
            reader.beginObject();
            current = new LinkedHashMap();
            break;
         default:
            current = null;
      }

      // A top-level scalar is returned directly, without building the parent deque.
      if (current == null) {
         return readPrimitive(token, reader);
      } else {
         ArrayDeque<Object> parents = new ArrayDeque();

         while(true) {
            if (reader.hasNext()) {
               // Only object members carry a name. Reading it first moves the reader onto the
               // member's value before peek.
               String name = current instanceof Map ? reader.nextName() : null;
               token = reader.peek();
               boolean visitChildren;
               Object value;
               switch (MessageTypes.ordinal(token)) {
                  case 0:
                     reader.beginArray();
                     value = new ArrayList();
                     visitChildren = true;
                     break;
                  case 2:
                     reader.beginObject();
                     value = new LinkedHashMap();
                     visitChildren = true;
                     break;
                  default:
                     value = readPrimitive(token, reader);
                     visitChildren = false;
               }

               // The child is attached to its parent before the loop descends into it, so
               // containers are already in place while their contents fill in. LinkedHashMap keeps
               // member order, and a repeated key overwrites the earlier value.
               if (current instanceof List) {
                  ((List)current).add(value);
               } else {
                  ((Map)current).put(name, value);
               }

               // A new container becomes current and its parent is pushed, so the next iterations
               // fill the child. Scalars leave current unchanged.
               if (visitChildren) {
                  parents.addLast(current);
                  current = value;
               }
               continue;
            }

            // When current has no more elements, its closing token is consumed and the parent is
            // popped. For [1,[2]], the outer list is pushed while [2] is read, popped after the
            // inner endArray, and then returned once its own endArray empties the deque.
            if (current instanceof List) {
               reader.endArray();
            } else {
               reader.endObject();
            }

            if (parents.isEmpty()) {
               return current;
            }

            current = parents.removeLast();
         }
      }
   }

   @Override
   public final void write(JsonWriter2 out, Object value) throws IOException {
      if (value == null) {
         out.nullValue();
      } else {
         Class<?> valueType = value.getClass();
         TypeAdapter typeAdapter = this.gson.getAdapter(new TypeReference(valueType));
         // When the runtime class resolves back to this adapter, an empty object is written
         // instead of delegating, which would otherwise call this method again on the same value.
         if (typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
         } else {
            typeAdapter.write(out, value);
         }
      }
   }

   public final Serializable readPrimitive(int token, JsonReader2 reader) throws JsonReadException {
      switch (MessageTypes.ordinal(token)) {
         case 5:
            return reader.nextString();
         case 6:
            return MessageBuilder2.readNumber(this.policy, reader);
         case 7:
            return reader.nextBoolean();
         case 8:
            reader.nextNull();
            return null;
         default:
            // Any other token, such as a name or closing token, goes to Failures.fail with the
            // token's name. null is returned only if fail returns.
            Failures.fail("Unexpected token: " + ProtocolUtils.jsonTokenName(token));
            return null;
      }
   }
}
