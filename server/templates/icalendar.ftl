<#ftl output_format="HTML">
<#-- iCalendar / vCalendar (ics = TemplateDataICalendar; ics.objects are biweekly ICalendar objects) -->
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<style>
  body { font-family: sans-serif; font-size: 10pt; }
  .entry { border: 1px solid #999999; padding: 8px; margin-bottom: 12px; page-break-inside: avoid; }
  .entry h2 { font-size: 13pt; margin: 0 0 6px 0; }
  .entry th { text-align: left; vertical-align: top; white-space: nowrap; font-weight: normal; color: #555555;
              padding-right: 12px; }
  .entry td { vertical-align: top; white-space: pre-wrap; }
</style>
</head>
<body>
<#list ics.objects as calendar>
<#list calendar.events as event>
<div class="entry">
  <h2>${(event.summary.value)!""}</h2>
  <table>
<#if (event.dateStart.value)??>
    <tr><th>Start</th><td>${utils.formatDate(event.dateStart.value)}</td></tr>
</#if>
<#if (event.dateEnd.value)??>
    <tr><th>End</th><td>${utils.formatDate(event.dateEnd.value)}</td></tr>
</#if>
<#if (event.location.value)??>
    <tr><th>Location</th><td>${event.location.value}</td></tr>
</#if>
<#if event.organizer??>
    <tr><th>Organizer</th><td>${event.organizer.commonName!event.organizer.email!""}</td></tr>
</#if>
<#list event.attendees as attendee>
    <tr><th>Attendee</th><td>${attendee.commonName!attendee.email!""}</td></tr>
</#list>
<#if (event.description.value)??>
    <tr><th>Description</th><td>${event.description.value}</td></tr>
</#if>
  </table>
</div>
</#list>
<#list calendar.todos as todo>
<div class="entry">
  <h2>${(todo.summary.value)!""}</h2>
  <table>
<#if (todo.dateStart.value)??>
    <tr><th>Start</th><td>${utils.formatDate(todo.dateStart.value)}</td></tr>
</#if>
<#if (todo.dateDue.value)??>
    <tr><th>Due</th><td>${utils.formatDate(todo.dateDue.value)}</td></tr>
</#if>
<#if (todo.description.value)??>
    <tr><th>Description</th><td>${todo.description.value}</td></tr>
</#if>
  </table>
</div>
</#list>
</#list>
</body>
</html>
